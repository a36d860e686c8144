/*
 * Shows the list of earning offers with pull-to-refresh. On creation it builds the list either by
 * fetching from the server through callOffersUrl or by replaying the offers kept in
 * OfferClickStore. Each offer goes through generateOffers, which adds one row and rebinds the
 * adapter. The listener classes in this package reach the fragment's package-private fields and
 * methods directly. That covers offers, offersList, offersAdapter, profileOfferAtTop, backPressed,
 * prefs, showToast and inviteOnWhatsApp. Creation also starts a GCM registration when one is
 * needed, and the invite flow gets a referral code, cached or fetched, before passing it to
 * openWhatapp.
 */
package com.quavenia.users;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.InviteFragment;
import com.quavenia.R;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.database.OfferClickStore;
import com.quavenia.model.OfferDetails;
import com.quavenia.model.OfferSummary;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.gcm2.GcmRegistrationTask;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialOffersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	
	View rootView;
	ListView offersList;
	private SwipeRefreshLayout swipeLayout;
	private ProgressBar progressBar;
	
	SessionManager session;
	String email,password;
	com.quavenia.adapters.SponsorsAdapter offersAdapter;
	/**
	 * Rows in display order; OfferClickListener reads it by tapped position.
	 */
	List<OfferSummary> offers;
	/**
	 * Set once any generated offer carries the profile_id; shown code never sets it back to false.
	 */
	boolean profileOfferAtTop;
	/**
	 * Armed by the first back press in BackPressKeyListener; a later press exits.
	 */
	boolean backPressed = false;
	
	OfferClickStore offerStore;
	
	/**
	 * Assigned in inviteOnWhatsApp and read by ReferralCodeCallback to store a fetched code.
	 */
	SharedPreferences prefs;
	
	/**
	 * Returns the versionCode of the app's own package; a lookup failure is rethrown as an
	 * unchecked exception.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (NameNotFoundException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	/**
	 * Ends both loading indicators: the progress bar and, if active, the pull-to-refresh spinner.
	 */
	final void hideLoading(){
		progressBar.setVisibility(View.INVISIBLE);
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
         }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflation happens outside the try, so a view is returned even when the later setup
		// throws.
		rootView = inflater.inflate(R.layout.special_offers, container, false);
		try{
			session = new SessionManager(getActivity().getApplicationContext());
			session.checkLogin();
			
			offerStore = new OfferClickStore(getActivity());
			
			HashMap<String, String> user = session.getUserDetails();
			email = user.get("email");
			password = user.get("pwd");

			TextView inviteDes = (TextView) rootView.findViewById(R.id.invite_des);
			String refAmt[] = QuaveniaUtils.getReferralAmount(getActivity());
			
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			
			// The line break moves with screen width: at 800 px or more it falls after "You will",
			// below that after the first sentence.
			if(widthPixels >= 800){
				inviteDes.setText((Html.fromHtml("Invite friends to earn free recharge. You will<br/>get Rs."+refAmt[0]+" per friend.")));
			}else{
				inviteDes.setText((Html.fromHtml("Invite friends to earn free recharge.<br/>You will get Rs."+refAmt[0]+" per friend.")));
			}
			
			swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
			swipeLayout.setOnRefreshListener(this);
			
			offersList = (ListView) rootView.findViewById(R.id.list);
			offers = new ArrayList<OfferSummary>();
			
			progressBar = (ProgressBar) rootView.findViewById(R.id.offersProgressBar);

			// A server fetch runs when a one-time load-offers marker matches, when the utility
			// asks for a refresh, or when the store holds no offers. Otherwise the stored offers
			// are replayed. The marker is removed before fetching, so it triggers only one load.
			long totalOffers = offerStore.getOffersCount();
			if(QuaveniaUtils.getLoadOffers(getActivity()) != null && 
					QuaveniaUtils.getLoadOffers(getActivity()).equals(getString(R.string.load_offers_msg))){
				QuaveniaUtils.removeLoadOffers(getActivity());
				callOffersUrl();
			}else if(QuaveniaUtils.callOffersUrl(getActivity()) || totalOffers <= 0){
				callOffersUrl();
			}else{
				List<OfferDetails> localOffers = offerStore.getOffers();
				for(OfferDetails offer : localOffers){
					// The stored description text is passed as the buttonIcon argument.
					generateOffers(offer.getOffer_id(), offer.getTitle(), offer.getSubTitle(), offer.getDes(), offer.getAmount(), 
							offer.getAppPackage(), offer.getButtonText(), offer.getStatus(), offer.getDesText());
				}
			}
			
			offersList.setOnItemClickListener(new OfferClickListener(this));
			
			inviteDes.setOnClickListener(new InviteTextClickListener(this));
			
			rootView.findViewById(R.id.invite_on_whatsapp).setOnClickListener(new InviteButtonClickListener(this));
			
			rootView.findViewById(R.id.whatsapp_icon).setOnClickListener(new WhatsAppIconClickListener(this));
			
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());
			// GCM registration runs only when Play Services is usable. Otherwise a one-time error
			// dialog may be shown.
			if (resultCode == ConnectionResult.SUCCESS) {
				// gcm start
				Context context = getActivity();
				SharedPreferences gcmPref = getActivity().getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
				String registrationId = gcmPref.getString("regId", "");
				if (registrationId == null || "".equals(registrationId)) {
	       		 	registrationId = "";
	       	 	}else{
					// a registration made by another app version is no longer valid
					int registeredVersion = gcmPref.getInt("appVersion", Integer.MIN_VALUE);
					int currentVersion = getAppVersion(context);
					if (registeredVersion != currentVersion) {
					  registrationId = "";
					}
				}
				
				if(registrationId == null || "".equals(registrationId)){
					GcmRegistrationTask gcmTask = new GcmRegistrationTask(getActivity(),session);
					gcmTask.execute("");
				}else{
					SharedPreferences fromPref = getActivity().getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
					String from = fromPref.getString("from","");
					// With a valid id, registration is repeated only when the "from" marker is
					// "ma". The marker is then blanked, so it runs once.
					if ("ma".equals(from)) {
						GcmRegistrationTask gcmTask = new GcmRegistrationTask(getActivity(),session);
						gcmTask.execute("");
						SharedPreferences.Editor editor1 = fromPref.edit();
						editor1.putString("from", "");
						editor1.apply();
					}
				}
				 // gcm ends
			}else{
				try{
					SharedPreferences gcmPrefs = getActivity().getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
					String gcmDialog = gcmPrefs.getString("show",null);
					// The "show" marker is saved after the first dialog, so the error dialog
					// appears at most once for these three result codes.
					if(!"show".equals(gcmDialog) && (ConnectionResult.SERVICE_MISSING == resultCode || ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == resultCode || ConnectionResult.SERVICE_DISABLED == resultCode)){
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),1);
						dialog.show();
						SharedPreferences.Editor editor = gcmPrefs.edit();
						editor.putString("show","show");
						editor.apply();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return rootView;
	}
	
	void showToast(String message){
		Toast.makeText(getActivity(), message,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Without a non-empty stored email and password, or offline (with a toast), it only hides the
	 * loading views.
	 */
	public void callOffersUrl(){
		try{
			if(email != null && password != null && !"".equals(email) && !"".equals(password)){
				if(QuaveniaUtils.isNetworkAvailable(getActivity().getApplicationContext())){
					// The loading views stay up on this path; only the offline and no-credential
					// branches hide them here.
					ApiService.portService.offers(email, password,new SpecialOffersCallback(this));
				}else{
					showToast(getString(R.string.no_internet));
					hideLoading();
				}
			}else{
				hideLoading();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		try{
			// Setting the spinner explicitly keeps hideLoading able to stop it when the request
			// finishes.
			swipeLayout.setRefreshing(true);
			callOffersUrl();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void generateOffers(String offerId, String title, String subTitle, String des, String amt, String appPackage, String buttonText, String status, String buttonIcon){
		
    	try{
    		// A non-numeric id skips this check; an id equal to profile_id marks the profile offer
    		// as present.
    		if(Integer.parseInt(offerId) == getResources().getInteger(R.integer.profile_id)){
    			profileOfferAtTop = true;
    		}
    	}catch(Exception ex){
    		// a non-numeric offer id is not the profile offer
    	}
	    	
    	int imgId = R.drawable.rupee_icon_red;

    	try{
    		// Click and play offers show a paise icon; all others keep the rupee icon.
    		if(buttonText.equals(getString(R.string.click)) || buttonText.equals(getString(R.string.play))){
    			imgId = R.drawable.paise_icon_red;
    		}
    		
    		DisplayMetrics metrics = new DisplayMetrics();
    		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		int widthPixels = metrics.widthPixels;
    	
    		String product_image = null;
    		
    		// Widths of exactly 600 or 480 px always use four_png. Other screens pick by density
    		// bucket, and any unlisted density falls back to one_png.
    		if(widthPixels == 600 || widthPixels == 480){
    			product_image = getString(R.string.four_png);
    		}else{
    			int density = getResources().getDisplayMetrics().densityDpi;
    			switch (density)
    			{
    				case DisplayMetrics.DENSITY_LOW:
    					product_image = getString(R.string.one_png);
    					break;
    				case DisplayMetrics.DENSITY_MEDIUM:
    					product_image = getString(R.string.two_png);
    					break;
    				case DisplayMetrics.DENSITY_TV:
    					product_image = getString(R.string.four_png);
    					break;
    				case DisplayMetrics.DENSITY_HIGH:
    					product_image = getString(R.string.three_png);
    					break;
    				case DisplayMetrics.DENSITY_XHIGH:
    					product_image = getString(R.string.four_png);
    					break;
    				case DisplayMetrics.DENSITY_XXHIGH:
    					product_image = getString(R.string.four_png);
    					break;
    				default:
    					product_image = getString(R.string.one_png);
    					break;
    			}
    		}

        	// The base comes from the quavenia.server system property or the default. For offer 42
        	// the URL ends with images_path + "42_" + suffix.
        	String imgUrl = System.getProperty("quavenia.server", "http://www.rewards.example") + getString(R.string.images_path)+offerId+"_"+product_image;
        	
        	String earnAmt;
        	// Paise offers drop the "0." and pad to two digits. For example, "0.5" becomes "5" and
        	// then "50", while "0.25" becomes "25".
        	if(buttonText.equalsIgnoreCase(getString(R.string.click)) || buttonText.equals(getString(R.string.play))){
        		earnAmt = amt.replace("0.", "");
        		if(earnAmt.length()==1){
        			earnAmt = earnAmt+"0";
        		}
        	}else{
        		earnAmt = amt;
        	}
        	
        	Integer id = android.R.drawable.divider_horizontal_dark;

        	// A completed offer gets the completed icon and a blank button label.
        	if(status.equals("Y")){
        		buttonText = "";
        		id = R.drawable.offer_completed_icon;
        	}
    		// Long.parseLong throws on a non-numeric id. The row is then skipped and loading is
    		// hidden in the catch below.
    		OfferSummary feed = new OfferSummary(id,title,subTitle,Long.parseLong(offerId),buttonText,buttonIcon,earnAmt,imgUrl,imgId);
    		offers.add(feed);
		
    		if(offers != null && offers.size() > 0 && getActivity() != null){
    			// Each call replaces the adapter with a new one over the same list, so after N
    			// offers the last adapter shows all N rows.
    			offersAdapter = new com.quavenia.adapters.SponsorsAdapter(getActivity(),R.layout.sponsers_list_item,offers);
    			offersList.setAdapter(offersAdapter);
    		}
	    	
    		hideLoading();
    		offersAdapter.notifyDataSetChanged();
		}catch(Exception ex){
			hideLoading();
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try{
			QuaveniaGoogleAnalytics analytics = ((QuaveniaGoogleAnalytics)getActivity().getApplication());
			Tracker tracker = analytics.getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(getString(R.string.offers_screen_name));
			tracker.send(new HitBuilders.AppViewBuilder().build());
			
			// The root view must be focusable in touch mode and focused to receive key events. A
			// new back-key listener is attached on each resume.
			View view = getView();
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.setOnKeyListener(new BackPressKeyListener(this));
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void inviteOnWhatsApp() {
		try{
			// The code is read from the preferences file named after InviteFragment, so a code
			// cached on either screen is shared.
			prefs = getActivity().getSharedPreferences(InviteFragment.class.getSimpleName(), Context.MODE_PRIVATE);
			if(prefs.getString(getString(R.string.my_refcode), null) != null && !"".equals(prefs.getString(getString(R.string.my_refcode), null))){
				openWhatapp(prefs.getString(getString(R.string.my_refcode), null));
			}else{
				if(QuaveniaUtils.isNetworkAvailable(getActivity().getApplicationContext())){
					ApiService.portService.myReferrer(email, password,new ReferralCodeCallback(this));
				}else{
					showToast(getString(R.string.no_internet));
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void openWhatapp(String referralCode){
		try{
			// A null or empty code does nothing.
			if(referralCode != null && !"".equals(referralCode)){
				boolean installed = QuaveniaUtils.isPackageInstalled("com.whatsapp", getActivity().getApplicationContext());
			    // With WhatsApp installed, the share intent is tied to that package. Otherwise a
			    // plain text share goes to any app that accepts it.
			    if(installed){
			    Intent sendIntent = new Intent(Intent.ACTION_SEND); 
	        	sendIntent.setType("text/plain");
	        	String text = getString(R.string.invite_friend_msg)+referralCode;
	        	sendIntent.setPackage("com.whatsapp");
			    sendIntent.putExtra(Intent.EXTRA_TEXT,text); 
			    startActivity(Intent.createChooser(sendIntent, "Share with"));
			    }else{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friend_msg)+referralCode);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			    }
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
}
