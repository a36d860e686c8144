/*
 * Shows the user's name, email and mobile. It uses the JSON cached under "userProfile" in this
 * class's preferences file, and makes no request when that cache exists. Without a cache it
 * requests the profile with the stored credentials through UserProfileCallback when online, and
 * shows a toast when offline. With no stored credentials nothing is shown and nothing is
 * requested.
 */
package com.quavenia.users;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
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

import org.json.JSONObject;

public class UserProfileActivity extends AppCompatActivity{

	SessionManager session;
	
	/**
	 * The file named after this class also holds the "status" value read by
	 * StopNotificationsActivity.
	 */
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile_activity);
		
		try{
			QuaveniaGoogleAnalytics analytics = ((QuaveniaGoogleAnalytics)getApplication());
			Tracker tracker = analytics.getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(getString(R.string.user_profile_screen_name));
			tracker.send(new HitBuilders.AppViewBuilder().build());
			session = new SessionManager(getApplicationContext());
			session.checkLogin();
			prefs = getApplicationContext().getSharedPreferences(UserProfileActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			// A cached profile is shown as is and never refreshed on this path.
			if(prefs.getString("userProfile", null) != null){
				showUserProfile(prefs.getString("userProfile", null));
			}else{
				HashMap<String, String> user = session.getUserDetails();
				String	email = user.get("email");
				String password = user.get("pwd");
				if(email != null && password != null && !"".equals(email) && !"".equals(password)){
					if(QuaveniaUtils.isNetworkAvailable(this)){
						ApiService.portService.userProfile(email, password,new UserProfileCallback(this));
					}else{
						Toast.makeText(this, getString(R.string.no_internet),Toast.LENGTH_LONG).show();
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; goto parent activity.
	        	Intent i = new Intent(UserProfileActivity.this, TabsActivity.class);
	        	// CLEAR_TOP returns to an existing TabsActivity instead of stacking a new one.
	        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(i);
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The keys are read in order, and a missing key throws and is logged. For example, JSON
	 * without "mobile" still fills the name and email, but leaves the mobile field unchanged.
	 */
	public void showUserProfile(String jsonString){
		try{
			JSONObject responseObj = new JSONObject(jsonString);
			TextView  userName = (TextView) findViewById(R.id.userName);
			TextView  email = (TextView) findViewById(R.id.email);
			TextView  mobile = (TextView) findViewById(R.id.mobile);
			userName.setText(responseObj.getString("name"));
			email.setText(responseObj.getString("email"));
			mobile.setText(responseObj.getString("mobile"));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
