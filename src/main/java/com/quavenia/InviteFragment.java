/*
 * Shows the invite screen. When the view is created, it reads the logged-in user's email and
 * password from SessionManager, asks the server through ApiService whether to show the invitation,
 * and fills the reward text from the referral amount. Button clicks go to listener objects that
 * receive this fragment. The share paths end in openShareViaApps or openWhatapp, and both need a
 * non-empty referral code. callMyReferrerUrl requests that code asynchronously and uses the email
 * and password that onCreateView stored. onActivityResult hides the invited-by-friend controls
 * once a result reports status "updated", and onResume reports the screen view and attaches the
 * key listener.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class InviteFragment extends Fragment {
	boolean backPressedOnce = false;
	boolean whatsAppRequested = false;
	private SessionManager sessionManager;
	Tracker tracker;
	private String email;
	private String password;
	SharedPreferences prefs;
	Button inviteByFriendButton;
	View inviteView;
	public void callMyReferrerUrl(){
		
		// The stored credentials are sent as they stand, so if this runs before onCreateView has
		// filled them they go out as null. The reply is handled later by ReferralCodeCallback, not
		// here.
		ApiService.portService.myReferrer(email, password, new ReferralCodeCallback(this));
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK) {
	 			if (requestCode == 1112){
					// Putting the literal first keeps a missing extra from throwing. A null data
					// intent still throws, and the surrounding catch only logs it.
					if ("updated".equals(data.getStringExtra("status"))) {
		 				// The button and view1 are hidden together so that neither is left showing
		 				// once the invitation has been used.
		 				inviteByFriendButton.setVisibility(View.GONE);
						inviteView.setVisibility(View.GONE);
					}
				}
			}
		} catch(Exception e ) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.invite_fragment,
				container, false);
		// Looked up outside the try, so the listener attached at the end still has its button when
		// the session or text setup below throws.
		inviteByFriendButton = (Button)rootView.findViewById(R.id.invite_by_friend);
		inviteView = rootView.findViewById(R.id.view1);
		try{
			
			sessionManager = new SessionManager(getActivity().getApplicationContext());
			sessionManager.checkLogin();
			HashMap<String, String> userDetails = sessionManager.getUserDetails();
			// get email
			email = userDetails.get("email");
			// get password
			password = userDetails.get("pwd");
			// InviteStatusCallback handles the answer asynchronously. The text setup below goes on
			// without waiting for it.
			ApiService.portService.showInvitation(email, password, new InviteStatusCallback(this));
			
		TextView messageText = (TextView)rootView.findViewById(R.id.textView1);
		TextView urlText = (TextView)rootView.findViewById(R.id.textView3);
		// Only element 0 is read. It fills both the red amount in the HTML message and the
		// placeholder in unique_url_msg; for example, 50 gives "Get Rs.50 for every friend that
		// joins."
		String[] referralAmount = QuaveniaUtils.getReferralAmount(getActivity());
		messageText.setText(Html.fromHtml("Get <font color=\"#FE2E2E\">Rs."+referralAmount[0]+"</font> for every friend that joins."));
		urlText.setText(String.format(getResources().getString(R.string.unique_url_msg),referralAmount[0]));
		prefs = getActivity().getSharedPreferences(InviteFragment.class.getSimpleName(), Context.MODE_PRIVATE);
		
		((Button)rootView.findViewById(R.id.sign_in_button)).setOnClickListener(new InviteContactsClickListener(this));
		((Button)rootView.findViewById(R.id.button1)).setOnClickListener(new ShareViaClickListener(this));
		((Button)rootView.findViewById(R.id.share_on_whatsup)).setOnClickListener(new WhatsappShareClickListener(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
		inviteByFriendButton.setOnClickListener(new InvitedByFriendClickListener(this));
		
		return rootView;
	
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		try{
		QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getActivity().getApplication();
		tracker = application.getTracker(TrackerType.APP_TRACKER);
		tracker.setScreenName(getString(R.string.invite_screen_name));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		// getAmount is called twice, and the balance in the host is updated only when it is
		// non-null. The cast requires the host to be TabsActivity; otherwise the catch swallows
		// the error and the focus setup below is skipped.
		if((QuaveniaUtils.getAmount(getActivity()))!=null){
			((TabsActivity)getActivity()).showBalance(QuaveniaUtils.getAmount(getActivity()));
		}
		View view = getView();
		// The root view must hold focus for key events such as Back to reach
		// InviteFragmentKeyListener. This is redone on every resume.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new InviteFragmentKeyListener(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void openShareViaApps(String refCode) {
		try{
			// A null or empty code means nothing is shared and no activity is started.
			if(refCode!=null && !"".equals(refCode)){

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// The code is appended directly after invite_friend_msg with no separator, so any
				// spacing must come from the string resource.
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friend_msg)+refCode);
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void openWhatapp(String refCode) {
		try {
			if (refCode != null && !"".equals(refCode)) {
				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setType("text/plain");
				String text = getString(R.string.invite_friend_msg) + refCode;
				// Setting the package limits the chooser to that one app's share targets.
				whatsappIntent.setPackage("com.whatsapp");
				whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(whatsappIntent, "Share with"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
