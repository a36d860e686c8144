/*
 * Lets the user claim a once-per-day login credit. onCreate checks the session, logs a screen
 * view, then compares the "date" stored in this activity's own preferences with today's date in
 * "dd-MMM-yyyy"; a match disables the claim button, otherwise the stored email and password are
 * loaded and DailyLoginClickListener handles the claim. Back and the home button both return to
 * TabsActivity and finish this screen.
 */
package com.quavenia.users;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.session.SessionManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class DailyLoginCreditActivity extends AppCompatActivity {
	
	Button claimButton;
	
	Tracker tracker;
	
	/**
	 * Set only when the claim is still open; when today's claim is done they stay null.
	 */
	String userId, userToken;
	
	SharedPreferences prefs;
	
	SessionManager session;
	
	//Display a long toast
	static void showToast(DailyLoginCreditActivity activity, String text){
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onBackPressed(){
		
		// CLEAR_TOP brings back an existing TabsActivity and drops screens above it instead of
		// stacking a new one.
		Intent intent = new Intent(DailyLoginCreditActivity.this,TabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
        case android.R.id.home:
            Intent backIntent = new Intent(this,TabsActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(backIntent);
            this.finish();
            break;
        }
        // The super call still runs after home is handled; the activity is already finishing by
        // then.
        return super.onOptionsItemSelected(item);
    }
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_login_credit_activity);
		
		try {
			
			session=new SessionManager(getApplicationContext());
			session.checkLogin();
			
			tracker = ((QuaveniaGoogleAnalytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(getString(R.string.daily_login_credit_screen_name));
			tracker.send(new HitBuilders.AppViewBuilder().build());
			
			claimButton=(Button)findViewById(R.id.claimLoginCredit);
			
			// A separate file named after this class, so SessionManager.logoutUser, which clears
			// only its own file, leaves the claim date in place.
			prefs = getApplicationContext().getSharedPreferences(DailyLoginCreditActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			
			Calendar calender = Calendar.getInstance();
			// Day, short month name and four-digit year, so any two times on one calendar day
			// format the same; the month name follows the default locale, and the stored value
			// must use this same pattern to match.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
			
			// No stored date, or one from another day, falls to the else branch and allows a
			// claim.
			if(prefs.getString("date", null) != null && prefs.getString("date", null).equals(sdf.format(calender.getTime()))){
				
				// Setting the text before disabling shows the user why the button does nothing.
				claimButton.setText(getString(R.string.already_climed));
				//Claim button gets disabled
				claimButton.setEnabled(false);
			}
			else{
				// Credentials are read only on this path because only the claim listener needs
				// them.
				HashMap<String, String> user_info =session.getUserDetails();
				userId = user_info.get(SessionManager.KEY_EMAIL);
				userToken = user_info.get(SessionManager.KEY_PASSWORD);
				// setting click listener for claim button
				claimButton.setOnClickListener(new DailyLoginClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
