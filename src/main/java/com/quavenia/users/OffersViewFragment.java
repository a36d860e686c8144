/*
 * Renders one offer's detail page and builds the URL its continue button opens in a browser.
 * onCreateView reads the OfferDetails from the arguments and picks an image suffix from the screen
 * width or density. From the button text it derives the amount shown, the HTML hint and the
 * redirect page. Finally it composes offerUrl from that page and an id from
 * QuaveniaUtils.getOfferId. openOffer uses offer, offerDatabase and offerUrl, which are set only
 * when onCreateView ran with a non-null "offerView" argument. When the stored status says clicked
 * but the app is not installed, the status is rechecked through ApiService with
 * OfferViewLoadCallback.
 */
package com.quavenia.users;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.database.OfferClickStore;
import com.quavenia.model.OfferDetails;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.quavenia.util.ImageLoader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.Serializable;
import java.util.HashMap;

public class OffersViewFragment extends Fragment{
 OfferDetails offer;
 String  offerUrl;
 private String redirectPage="";
 OfferClickStore offerDatabase; 
 private String userEmail;
 private String title=null;
 private String offerId=null;
 private String userPassword;
 /**
  * Static, so one value is shared by every instance; when it is "Y", every page's button shows the
  * credited text whatever that offer's own status is.
  */
 static String statusFlag="N";
 static String installStatus="N";

 /**
  * Marks the offer as clicked and opens the offer URL; used by the continue button listener.
  * */
 static void openOffer(OffersViewFragment fragment){
	 try{
		 // The clicked flag "Y" is stored before the browser is launched, so it stays stored even
		 // if startActivity fails. onCreateView later reads it back as clickedStatus[0].
		 fragment.offerDatabase.updatelOfferClickedStauts(fragment.offer.getOffer_id(), "Y");
		 fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.offerUrl)));
	 }catch(Exception e){
		 e.printStackTrace();
	 }
 }
 
 public String getOfferId(){
	 return offerId;
 }
 
 public String getTitle(){
	 return title;
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 final View offerView = inflater.inflate(R.layout.offer_steps, container, false);
 SessionManager session = new SessionManager(getActivity().getApplicationContext());
 session.checkLogin();
 HashMap<String, String> user = session.getUserDetails();
 userEmail = user.get("email");
 userPassword = user.get("pwd");

 Bundle args = getArguments();
 // Assumes arguments were set; generateOffers in OfferViewSwipeActivity always sets them.
 Serializable serializable = args.getSerializable("offerView");	
try{
      if(serializable!=null) {
    	  offer = (OfferDetails) args.getSerializable("offerView");
    	  
    	  offerDatabase = new OfferClickStore(getActivity());
    	  String[] clickedStatus =   offerDatabase.getOfferClickedStatus(offer.getOffer_id());

  		// Index 0 is read as the clicked flag and index 1 as the install message. The recheck runs
  		// only when the offer was clicked and the stored message equals the not-installed text.
  		if ( clickedStatus.length>0 && clickedStatus[1].equals(getString(R.string.app_not_installed_msg)) && clickedStatus[0].equals("Y")) {
  			
  			ApiService.portService.checkOferStatus(userEmail, userPassword, offer.getEncryptedOfferId(), new OfferViewLoadCallback(this));
  		}
    		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		String imageSuffix="";
		
		// getting image based on resolution
		if(width==600 || width==480){
			imageSuffix=getString(R.string.four_png);
		}else{ 
		 int densityDpi = getResources().getDisplayMetrics().densityDpi;
		  switch(densityDpi){
		  case DisplayMetrics.DENSITY_MEDIUM:
			  imageSuffix=getString(R.string.two_png);
		   break;
		  case DisplayMetrics.DENSITY_LOW:
			  imageSuffix=getString(R.string.one_png);
		   break;
		  case DisplayMetrics.DENSITY_HIGH:
			  imageSuffix=getString(R.string.three_png);
		   break;
		  case DisplayMetrics.DENSITY_TV:
			  imageSuffix=getString(R.string.four_png);
		   break;
		  case DisplayMetrics.DENSITY_XHIGH:
			  imageSuffix=getString(R.string.four_png);
		   break;
		  case DisplayMetrics.DENSITY_XXHIGH:
			  imageSuffix=getString(R.string.four_png);
		   break;
		  default:
			  imageSuffix=getString(R.string.one_png);
		   }
		}
		
		ImageView iv=(ImageView)offerView.findViewById(R.id.offer_image);
		// The image name is the offer id, an underscore and the suffix, appended to the images
		// path. The base comes from the quavenia.server system property, with a built-in fallback
		// when it is unset.
		String url =System.getProperty("quavenia.server", "http://www.rewards.example") + getString(R.string.images_path)+offer.getOffer_id()+"_"+imageSuffix;
		ImageLoader  imgObj= new ImageLoader(getActivity().getApplicationContext());
		imgObj.DisplayImage(url, R.drawable.offer_default, iv);
		   
		TextView offerTitle = (TextView)offerView.findViewById(R.id.offer_title);
		offerTitle.setText(offer.getTitle());
		TextView offerSubTitle = (TextView)offerView.findViewById(R.id.offer_sub_title);
		offerSubTitle.setText(offer.getSubTitle());
		TextView offerStepsHeading = (TextView)offerView.findViewById(R.id.textView1);
		offerStepsHeading.setText(offer.getDes());
		TextView offerSteps = (TextView)offerView.findViewById(R.id.offer_steps);
		String newSteps = offer.getSteps();
		// The note is appended only when it is non-null and not the literal text "null". The
		// combined string is rendered as HTML.
		if(offer.getNote()!=null && !"null".equalsIgnoreCase(offer.getNote())){
			newSteps =newSteps+offer.getNote();
		}
		offerSteps.setText(Html.fromHtml(newSteps));
		TextView offerAmtHint = (TextView)offerView.findViewById(R.id.offer_below_des);
		String hintHtml="";
		ImageView typeImage = (ImageView)offerView.findViewById(R.id.offer_steps_amt_type_image);
		int drawableId =  R.drawable.rupee_icon_red;
		String buttontext =offer.getButtonText();
		String amt="";
		// With null button text, amt and hint stay empty and redirectPage keeps its initial "", so
		// the URL path becomes "/?id=...". Unknown button text sets the page to "non".
		if(buttontext!=null){
			if( buttontext.equals(getString(R.string.install))){
				amt=offer.getAmount();
				hintHtml="If you don't follow above instructions or if you have already installed and uninstalled this app in the past,"
						+ " you will NOT be given money credits. In case, none of these happened and if you haven't got any credits in 24 hours,"
						+ " please use feedback form to reach us. Alternately, you can mail us at <font color=\"#ed423c\"><b>support@rewards.example</b></font>";
				redirectPage="appRedirect.jsp";
		    }else if(buttontext.equals(getString(R.string.Register))){
		    	amt=offer.getAmount();
				hintHtml="If you don't follow above instructions or if you have already registered in the past,"
							+ " you will NOT be given money credits. In case, none of these happened and if you haven't got any credits in 24 hours,"
							+ " please use feedback form to reach us. Alternately, you can mail us at <font color=\"#ed423c\"><b>support@rewards.example</b></font>";
				redirectPage="continueToSponsor.jsp";
			}else if(buttontext.equals(getString(R.string.click)) || buttontext.equals(getString(R.string.play))){
				amt= offer.getAmount();
				// The hint uses the full amount before amt is reformatted below.
				hintHtml="You will have RS."+QuaveniaUtils.getAfterCompletedOfferAmt(amt,getActivity())+" balance after completing the offer.";
				redirectPage="continueToAdmail.jsp";
				drawableId=R.drawable.paise_icon_red;
				// Click and play rewards are shown in paise with the paise icon. For example,
				// "0.5" becomes "5" and is then padded to "50", while "0.25" becomes "25". Every
				// "0." occurrence is removed, not only a leading one.
				amt= amt.replace("0.", "");
				if(amt.length()==1){
					amt=amt+"0";
				}
			}else{
				redirectPage="non";
			}
		  }
		typeImage.setImageResource(drawableId);
		TextView amtText = (TextView)offerView.findViewById(R.id.os_money_credit);
		amtText.setText(amt);
		offerAmtHint.setText(Html.fromHtml(hintHtml));
		Button button = (Button)offerView.findViewById(R.id.continue_offer);
		if( statusFlag.equals("Y") || offer.getStatus().equals("Y")){
		  button.setText(getString(R.string.money_credited));	
	    }else{
		  button.setText(offer.getInnerButtonText());
		}
		// Each value collapses to a real value or "non"; the package name is sent only for install
		// offers, and appStatus depends on the package being installed on this device right now.
		String offerStatus = offer.getStatus().equals("Y")?"Y":"non";
		String appStatus = QuaveniaUtils.isPackageInstalled(offer.getAppPackage(), getActivity())?getString(R.string.app_installed_msg):getString(R.string.app_not_installed_msg);
		String packageName = getString(R.string.install).equals(offer.getButtonText())?offer.getAppPackage():"non";
	
		String newOfferId =QuaveniaUtils.getOfferId(userEmail,userPassword,offer.getEncryptedOfferId(),offerStatus,appStatus,packageName,getActivity());
		// offerUrl is the base plus "/", redirectPage and "?id=" with the generated id. openOffer
		// launches this field.
		offerUrl = System.getProperty("quavenia.server", "http://www.rewards.example:8880") + "/"+redirectPage+"?id="+newOfferId;
		offerView.findViewById(R.id.continue_offer).setOnClickListener(new OfferViewClickListener(this));
	 }
	}catch(Exception e){
		e.printStackTrace();
	}
		return offerView;
 }
 

 @Override
 public void onResume(){
      super.onResume();
 	  Tracker mTracker = ((QuaveniaGoogleAnalytics) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
 	  // The screen name uses the title and id from the setters, so it contains "null" if
 	  // OfferViewSwipeActivity did not call them.
 	  mTracker.setScreenName("OfferView/"+getTitle()+"/"+getOfferId());
 	  mTracker.send(new HitBuilders.AppViewBuilder().build());
  }
 
 
 /**
  * Title and id live only in fields, not in the arguments Bundle, so they are not restored if the
  * system recreates this fragment.
  */
 public void setTitle(String title){
	 this.title=title;
 }

 public void setOfferId(String offerId){
	 this.offerId=offerId;
 }
}
