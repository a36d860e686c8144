/*
 * Shows the account's credit, debit and balance figures and offers buttons for the two history
 * lists and a recharge screen. onCreateView checks the session, wires the three buttons to
 * listeners that receive this fragment, then requests the balance through ApiService.portService
 * with BalanceLoadCallback filling the views. onResume logs a screen view, takes key focus for the
 * back-key listener, and opens credit history once when TabsActivity asks for it. Fields are
 * package-private so the listeners and the callback can reach them.
 */
package com.quavenia.users;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class BalanceFragment extends Fragment{
	
	/**
	 * Filled by BalanceLoadCallback, which gets this fragment and reaches these views through it.
	 */
	TextView creditView,debitView,balanceView;

	/**
	 * creditH is also clicked programmatically in onResume, so it must be set before the first
	 * resume.
	 */
	Button creditH,debitH, rechargeMyMobile;
	
	SessionManager session;
	
	FragmentManager fragmentManager;

	RelativeLayout balanceLayout;
	
	boolean backPressedOnce=false;
	
	// Get trackers from application
	
	Tracker tracker;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.balance_fragment, container, false);
		
		// create obiect for check session
		try {
			
			//check session
			session=new SessionManager(getActivity().getApplicationContext());
			// checkLogin does not stop this method; when logged out, email and pwd below come back
			// null and the request is skipped.
			session.checkLogin();
			
			balanceLayout=(RelativeLayout)rootView.findViewById(R.id.balanceView);
			
			// Read once here, so the request uses the values stored when the view was created.
			HashMap<String, String> user_info =session.getUserDetails();
			String email = user_info.get(SessionManager.KEY_EMAIL);
			String pwd = user_info.get(SessionManager.KEY_PASSWORD);
			
			creditView=(TextView)rootView.findViewById(R.id.creditAmt);
			debitView=(TextView)rootView.findViewById(R.id.debitAmt);
			balanceView=(TextView)rootView.findViewById(R.id.balance);
			
			creditH=(Button)rootView.findViewById(R.id.creditHistory);
			debitH=(Button)rootView.findViewById(R.id.debitHistory);
			rechargeMyMobile=(Button)rootView.findViewById(R.id.rechargeMyMobile);
	
			//Get fragment manager for calling the credit, debit history
			fragmentManager = getFragmentManager(); 
			
			//IF credit history button is clicked 
			creditH.setOnClickListener(new BalanceCreditClickListener(this));
			
			//If debit history button is clicked
			debitH.setOnClickListener(new BalanceDebitClickListener(this));
			
			//If recharge button is clicked
			rechargeMyMobile.setOnClickListener(new BalanceRechargeClickListener(this));
			
			//Check email and password values, if it exists then call balance api
			if(email != null && pwd != null && !"".equals(email) && !"".equals(pwd)){
				
				// The application context outlives the fragment, so the network check does not
				// hold on to the activity.
				Context context = getActivity().getApplicationContext();
				
				//Check internet connection before calling web.
				if(QuaveniaUtils.isNetworkAvailable(context)){
					
					// The call returns at once; BalanceLoadCallback fills the views later, and if
					// none is made they keep their layout values.
					ApiService.portService.balance(email, pwd,new BalanceLoadCallback(this));
					
				}else{
					
					// Shown only when credentials exist but there is no connection; missing
					// credentials give no message.
					this.showToast(getString(R.string.no_internet));
				}
			}
			
		} catch (Exception exception) {
			
			// An exception here, such as getActivity returning null, leaves the remaining buttons
			// unwired but still returns the inflated view.
			exception.printStackTrace();
		}
		
		return rootView;
	}
	
    /**
     * Tracks the screen and handles the back key for this fragment
     */
    
	@Override
	public void onResume(){
		super.onResume();
		try {
			// The cast requires the application class to be QuaveniaGoogleAnalytics; otherwise the
			// exception is caught and nothing below runs.
			tracker = ((QuaveniaGoogleAnalytics) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(getString(R.string.balance_screen_name));
			tracker.send(new HitBuilders.AppViewBuilder().build());
			View rootView = getView();
			// The root view must be focusable and focused, or BalanceBackKeyListener never
			// receives key events.
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			rootView.setOnKeyListener(new BalanceBackKeyListener(this));
			TabsActivity tabs = (TabsActivity) getActivity();
			// The flag is reset before the click so later resumes do not reopen credit history.
			if (tabs.showCreditHistory) {
				tabs.showCreditHistory = false;
				// performClick runs BalanceCreditClickListener exactly as a tap would.
				creditH.performClick();
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	

    //Display the toast
	final void showToast(final String text){
				
		// Uses getActivity, so it must only be called while the fragment is attached.
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}
}
