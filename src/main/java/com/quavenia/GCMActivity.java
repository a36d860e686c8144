/*
 * Shows one offer from notification data. onCreate checks login, opens the OfferClickStore, reads
 * the user details, and passes the offerJson extra to offerView, which processFinish also calls as
 * the TaskCallback entry point. offerView stores the offer, may ask the server for its status,
 * fills the image, text and amount views, builds offerUrl, and attaches an OfferClickListener.
 * openWebSite later marks the offer as clicked and opens that URL in a browser. Any JSON or view
 * error is printed and stops rendering at that point.
 */
package com.quavenia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.callback.TaskCallback;
import com.quavenia.database.OfferClickStore;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.quavenia.util.ImageLoader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class GCMActivity extends AppCompatActivity implements TaskCallback {
    
    OfferClickStore offerDatabase;
    /**
     * Row read back from the store after insertion; index 0 is compared with "Y" and index 1 with
     * the not-installed message.
     */
    String[] offerClickedStatus;
    /**
     * The "cs" object from the last response; openWebSite reads its sid.
     */
    JSONObject offerJson;
    /**
     * Static, so a "Y" stored here makes every offer screen show MONEY CREDITED until the process
     * ends.
     */
    static String moneyCredited = "N";
    private HashMap<String, String> userDetails;
    /**
     * Built at the end of offerView; stays null if rendering stops earlier.
     */
    String offerUrl;
    
    /**
     * The clicked flag is written before the browser starts, so the offer counts as clicked even
     * if starting the browser throws. Failures are only printed.
     */
    static void openWebSite (GCMActivity activity) {
		
		try{
			activity.offerDatabase.updatelOfferClickedStauts( activity.offerJson.getString("sid"), "Y" );
			
			Intent browser = new Intent(Intent.ACTION_VIEW , Uri.parse( activity.offerUrl ));
			activity.startActivity(browser);
			
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
    
    public void offerView( String response){
    	
    	try{
    		// Everything the screen needs sits under the "cs" key; a missing key throws and ends
    		// rendering in the catch.
    		offerJson = new JSONObject(response).getJSONObject("cs");

    		// Insert time in milliseconds, stored as text.
    		String time = Calendar.getInstance().getTimeInMillis() + "";

            // Installed or not-installed message for the offer's package, stored with the row and
            // worked out again when the URL is built.
            String appStatus = QuaveniaUtils.isPackageInstalled(offerJson.getString("appPackage"), this) ?  getString(R.string.app_installed_msg)  : getString(R.string.app_not_installed_msg);

    		 // Stores the offer with the clicked flag "N" and the install status just worked out.
    		 long result = offerDatabase.insertOffers(offerJson.getString("sid"), offerJson.getString("title"), offerJson.getString("subTitle"), offerJson.getString("androidDesc"), offerJson.getString("steps"), offerJson.getString("amt"), offerJson.getString("appPackage"), offerJson.getString("buttonText"), offerJson.getString("isCreditClaimed") , "N", appStatus , time, 1, offerJson.getString("esFWId"), "N", offerJson.getString("descText"),  offerJson.getString("innerButtonText"), offerJson.getString("note"));
    		 
    		    String insert_msg = (result == 0 ) ? "insertion failed" : result +"";	
    		    
    		  offerClickedStatus = offerDatabase.getOfferClickedStatus(offerJson.getString("sid"));
    		  
    		  if (offerClickedStatus .length > 0){
    		    	// Asks the server for the offer's status only when the stored row says the
    		    	// offer was clicked but the app is not installed; AppStatusCallback receives
    		    	// this activity.
    		    	if ( offerClickedStatus[1].equals(this.getString(R.string.app_not_installed_msg)) && offerClickedStatus[0].equals("Y")){
    		    		
    		    		 ApiService.portService.checkOferStatus(userDetails.get("email"), userDetails.get("pwd"), offerJson.getString("esFWId"), new AppStatusCallback(this));
    		    	}
    		   }
    		
    		  DisplayMetrics metrics = new DisplayMetrics();
    		  
    		    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		    
    		    String imageSuffix;
    		    
    		    // Screens exactly 480 or 600 pixels wide always get "4.png". Other widths choose
    		    // by density, and a density not listed keeps "1.png"; for example, a 720-pixel
    		    // screen at DENSITY_HIGH gets "3.png".
    		    switch (metrics.widthPixels) {
    		    case 480:
    		      imageSuffix = "4.png";
    		      break;
    		    case 600:
    		      imageSuffix = "4.png";
    		      break;
    		    default:
    		      int screenDensity = this.getResources().getDisplayMetrics().densityDpi;

    		      imageSuffix = "1.png";
    		      // The screen density expressed as dots-per-inch.
    		      switch (screenDensity) {
    		        case DisplayMetrics.DENSITY_LOW:
    		          imageSuffix = "1.png";
    		          break;
    		        case DisplayMetrics.DENSITY_MEDIUM:
    		          imageSuffix = "2.png";
    		          break;
    		        case DisplayMetrics.DENSITY_HIGH:
    		          imageSuffix = "3.png";
    		          break;
    		        case DisplayMetrics.DENSITY_XHIGH:
    		          imageSuffix = "4.png";
    		          break;

    		        case DisplayMetrics.DENSITY_TV:
    		          imageSuffix = "4.png";
    		          break;
    		        case DisplayMetrics.DENSITY_XXHIGH:
    		          imageSuffix = "4.png";
    		          break;
    		      }
    		      break;
    		  }
    		    
    		
    		            ImageView imageView = (ImageView) findViewById(R.id.offer_image);
    		    		
    			     	// The base comes from the quavenia.server system property when it is set;
    			     	// the file name is the sid, an underscore and the chosen suffix.
    			     	String image = System.getProperty("quavenia.server", "http://www.rewards.example") + "/images/android/" + offerJson.getString("sid") + "_" + imageSuffix;

                        new ImageLoader(getApplicationContext()).DisplayImage(image, R.drawable.offer_default, imageView);



    			        TextView text = (TextView) findViewById(R.id.offer_title);
    			        text.setText(offerJson.getString("title"));

    			        text = (TextView) findViewById(R.id.offer_sub_title);
    			        text.setText(offerJson.getString("subTitle"));

                        text = (TextView) findViewById(R.id.offer_steps);
                        CharSequence steps;
                        // A JSON null read through getString comes back as the word null, so the
                        // note is appended only when it holds real text. Steps and note are
                        // rendered as HTML.
                        if (offerJson.getString("note") != null && !"null".equalsIgnoreCase( offerJson.getString("note") )) {

                            steps = offerJson.getString("steps") + offerJson.getString("note");
                            text.setText(Html.fromHtml(steps.toString()));
                        } else {

                            text.setText(Html.fromHtml(offerJson.getString("steps")));
                        }
    			        

    			        
    			        

    					
    					 text = (TextView) findViewById(R.id.offer_below_des);

    					 
    		
    			        
    					 String textBelow = "";
    			        
    			     	String paymentType = "";
    			        
    			        String amt = "";
    			        
    			        String url = "";    
    			        
    			        // The button text decides the offer kind. Install and register offers show
    			        // the full amount with the rupee icon, click and play offers show paise
    			        // with the paise icon, and any other text sets the page to "non" with no
    			        // text below.
    			        String buttonText = offerJson.getString("buttonText");
    			        
    			        imageView =  (ImageView) findViewById(R.id.offer_steps_amt_type_image);
    			        
    			        // The rupee icon is the default, so a null or unmatched button text keeps
    			        // it.
    			        int imageResource = R.drawable.rupee_icon_red;
    				    
    				    if( buttonText != null ){
    				    	if ( buttonText.equals(getString(R.string.install)) ) {
    				            imageResource = R.drawable.rupee_icon_red;
    			                amt = offerJson.getString("amt");
				                url = "appRedirect.jsp";
				    			textBelow = "If you don't follow above instructions or if you have already installed and uninstalled this app in the past, you will NOT be given money credits. In case, none of these happened and if you haven't got any credits in 24 hours, please use feedback form to reach us. Alternately, you can mail us at <font color=\"#ed423c\"><b>customercare@rewards.example</b></font>";
    			                
    				    	} else if (buttonText.equals(getString(R.string.Register))) {
    					          
    					    	imageResource = R.drawable.rupee_icon_red;
    					           
    					    	amt = offerJson.getString("amt");
    				                
    				                url = "continueToSponsor.jsp";
    				                
    				                textBelow = "If you don't follow above instructions or if you have already registered in the past, you will NOT be given money credits. In case, none of these happened and if you haven't got any credits in 24 hours, please use feedback form to reach us. Alternately, you can mail us at <font color=\"#ed423c\"><b>customercare@rewards.example</b></font>";
    			               
    				          } else if (buttonText.equals(getString(R.string.click)) || buttonText.equals(getString(R.string.play))){
    					          
    					          // The balance shown comes from
    					          // QuaveniaUtils.getAfterCompletedOfferAmt for this amount.
    					          textBelow = "You will have RS." + QuaveniaUtils.getAfterCompletedOfferAmt(offerJson.getString("amt"), this) + " balance after completing the offer.";
    					          
    					          url = "continueToAdmail.jsp";
    					          
    					      imageResource = R.drawable.paise_icon_red;
    					          
    					      // Turns a rupee fraction into paise text: "0.25" becomes "25", and
    					      // "0.5" becomes "5", which the next step pads to "50".
    					      amt = offerJson.getString("amt").replace("0.", "");
    					      
    					      if(amt.length() == 1){
    					    	  
    					    	  amt = amt +"0";
    					    	  
    					    	  url = "continueToAdmail.jsp";
    					      }
    					    	  
    					      } else {
    					          url = "non";
    				                textBelow = "";
    					      }
    				      }
    				      
    				      	text.setText(Html.fromHtml(textBelow));
    			        
    				      	imageView.setImageResource(imageResource);
    				      
    		                text = (TextView) findViewById(R.id.os_money_credit);
    		                
    				        text.setText(amt);
    				        
    				        Button button = (Button) findViewById(R.id.continue_offer);
    				      
    				        // Either the static flag or the offer's own isCreditClaimed of "Y"
    				        // replaces the button label.
    				        if ( moneyCredited.equals("Y") || offerJson.getString("isCreditClaimed").equals("Y")){ 
    				        	
    				        	button.setText("MONEY CREDITED");
    				              
    				          } else {
    				        	  
    						        button.setText(offerJson.getString("innerButtonText"));
    				          }
    				      
    				        
    				        // "non" is sent when credit is not claimed; the same placeholder marks
    				        // an offer that is not a download.
    				        String claimedStatus  = "non";
    				        
    				        if ( offerJson.getString("isCreditClaimed").equals("Y")){
		    			    		
    				        	claimedStatus  = "Y";
    				        }
    				        
    				        String appInstalledStatus = (QuaveniaUtils.isPackageInstalled(offerJson.getString("appPackage"), this)) ? getString(R.string.app_installed_msg)  : getString(R.string.app_not_installed_msg);
    				        
    				        String sponsorPackage  = "non";
    				        
			    			    	// The package name is sent only for offers whose sponsorType
			    			    	// matches the Download string.
			    			    	if ( offerJson.getString("sponsorType").equals(getString(R.string.Download))){
			    			    		
			    			    		sponsorPackage  = offerJson.getString("appPackage");
			    			    	}
    				        
    				        // The chosen page plus an id built from the user's email, password,
    				        // offer id and the three statuses form the URL. Without the system
    				        // property the default base is used, which differs from the image base
    				        // only by its port.
    				        offerUrl = System.getProperty("quavenia.server", "http://www.rewards.example:8880") + "/" + url + "?id="+ QuaveniaUtils.getOfferId(userDetails.get("email"), userDetails.get("pwd"), offerJson.getString("esFWId"), claimedStatus , appInstalledStatus, sponsorPackage, this);
    				        
    				        // Attached last, so the button only gets a listener when every earlier
    				        // step succeeded.
    				        button.setOnClickListener(new OfferClickListener(this));
      
    		
    		
    	} catch ( Exception e ) {
    		e.printStackTrace();
    	}
    	
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.offer_steps);
        
        SessionManager sessionManager = new SessionManager(this);
        
        sessionManager.checkLogin();
        
        this.offerDatabase = new OfferClickStore(this);
        
        userDetails = sessionManager.getUserDetails();
        
	    String response = getIntent().getStringExtra("offerJson");

	    offerView(response);
	    
	    
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	

	      switch (item.getItemId()) {
	        case android.R.id.home:
	                // Up returns to TabsActivity and clears the activities above it.
	                Intent intent = new Intent(this, TabsActivity.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                this.startActivity(intent);
	            break;
	        default:
	            break;
	    }
	    

	    return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // [START screen_view_hit]
        Tracker t = ((QuaveniaGoogleAnalytics) getApplication()).getTracker(
                TrackerType.APP_TRACKER);

        try {
            // Extras missing from the intent appear as "null" in the screen name.
            t.setScreenName( "OfferNotification" + "/" + getIntent().getStringExtra("sid") + "/" + getIntent().getStringExtra("title") );
        } catch (Exception e) {
            e.printStackTrace();
        }

        t.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]
    }

    /**
     * Renders again with the new response, which repeats the store insert and the status check.
     */
    @Override
    public void processFinish(String response) {

        offerView(response);
    }

}
