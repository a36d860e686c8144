/*
 * Shows a switch that turns notifications on or off. Its starting state comes from the "status"
 * value in UserProfileActivity's preferences file. The switch is unchecked only when a stored
 * value exists and is not "Y", so a missing value shows it as on. Changes go to
 * NotificationToggleListener. sendNotificationStatus posts a status to the server through
 * StatusUpdateCallback when credentials exist and the device is online. It shows a no-internet
 * toast when offline and does nothing when credentials are missing.
 */
package com.quavenia.users;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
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

public class StopNotificationsActivity extends AppCompatActivity {

	String email,password;
	SharedPreferences prefs;
	String notificationStatus;	
	
	final void showToast(String message){
		Toast.makeText(StopNotificationsActivity.this, message,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Static and given the activity, so listener and callback classes can call it with their
	 * stored activity.
	 */
	static void sendNotificationStatus(StopNotificationsActivity activity, String status){
		if(activity.email != null && activity.password != null && !"".equals(activity.email) && !"".equals(activity.password)){
			if(QuaveniaUtils.isNetworkAvailable(activity)){
				ApiService.portService.notifications(activity.email, activity.password, status, new StatusUpdateCallback(activity));
			}else{
				activity.showToast(activity.getString(R.string.no_internet));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop_notifications_activity);
		
		try{
			SessionManager session = new SessionManager(getApplicationContext());
			session.checkLogin();
			
			QuaveniaGoogleAnalytics analytics = ((QuaveniaGoogleAnalytics)getApplication());
			Tracker tracker = analytics.getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(getString(R.string.daily_login_credit_screen_name));
			tracker.send(new HitBuilders.AppViewBuilder().build());
			
			CompoundButton notifications = (CompoundButton) findViewById(R.id.notificationsStauts);
			prefs = getApplicationContext().getSharedPreferences(UserProfileActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			// The checked state is set before the listener is attached, so loading it triggers no
			// status request.
			if(prefs.getString("status", null) != null && !prefs.getString("status", null).equals("Y")){
				notifications.setChecked(false);
			}else{
				notifications.setChecked(true);
			}
			
			// The credentials must be loaded before the listener is attached, because
			// sendNotificationStatus reads them from these fields.
			HashMap<String, String> user = session.getUserDetails();
			email = user.get("email");
			password = user.get("pwd");
			
			notifications.setOnCheckedChangeListener(new NotificationToggleListener(this));
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The home button returns to TabsActivity with CLEAR_TOP, then still passes the item
	        // to the superclass.
	        case android.R.id.home:
	            // app icon in action bar clicked; goto parent activity.
	        	Intent i = new Intent(StopNotificationsActivity.this, TabsActivity.class);
	        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(i);
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}

}
