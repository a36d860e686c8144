/*
 * The launcher chooses between exiting, a logged-in start and the login/register screen. Until the
 * "devicePref" entry reads "saved", each launch sends device details to the server. With stored
 * credentials it sets splashPending and starts a mobile check and a version check in parallel.
 * Without them it shows the buttons, handles push registration and checks the version alone.
 * processFinish, the TaskCallback entry point, compares the server's version with the installed
 * one and opens UpdateAlertActivity, or SplashScreen when splashPending is set.
 */
package com.quavenia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.widget.Button;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.callback.TaskCallback;
import com.quavenia.gcm2.GcmRegistrationTask;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.users.SpecialOffersFragment;
import com.quavenia.util.QuaveniaUtils;
import com.quavenia.util.ImageLoader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends Activity implements TaskCallback {
	Button loginButton;
	Button registerButton;
	SharedPreferences prefs;
	boolean splashPending = false;
	/**
	 * Returns the installed versionCode, which is compared with the version saved alongside the
	 * registration id. The lookup of the app's own package is not expected to fail, so the checked
	 * exception is rethrown unchecked.
	 */
	private static int getAppVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	
	private void showToast(String msg){
		Toast.makeText(this, msg,Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This preferences file, named after SpecialOffersFragment, also holds the balance,
		// registration id, app version and dialog entries used below.
		prefs = this.getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
		
		 String prefsStr =  prefs.getString("devicePref","");
		// Repeats on every launch while the entry is not "saved", and an empty default means a
		// fresh install always sends. This method never writes the entry itself.
		if(!"saved".equals(prefsStr)){
			String deviceId = QuaveniaUtils.getDeviceId(this);
			String osVersion = QuaveniaUtils.getVersion();
			String mobileNumber=QuaveniaUtils.getMobileNumber(this);
			String emails = QuaveniaUtils.getEmails(this);
			String ipAddress =QuaveniaUtils. getIPAddress(true);
			String deviceModel= Build.MODEL+"  "+Build.MANUFACTURER;
			String androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			ApiService.portService.deviceinfo(deviceId, osVersion, mobileNumber, emails, ipAddress, deviceModel, androidId, new MainDeviceSaveCallback(this));
		}
	
		
		// When the EXIT extra is true, this launch only tidies up: it removes the cached balance,
		// clears the image cache and closes without showing a screen.
		if(getIntent().getBooleanExtra("EXIT", false)){
		   
		    try {
		    	
		    	 String balance =  prefs.getString("balance",null);
		    	 if(balance!=null){
		    		SharedPreferences.Editor  editor = prefs.edit();
		    		editor.remove("balance");
		    		editor.apply();
		    	 }
		    	 
		     // finish only marks the activity to close, so the cache clearing below still runs.
		     finish();
		     // Clear the Image memory cache
		     ImageLoader imgLoader = new ImageLoader(getApplicationContext());
		     imgLoader.clearCache();
		    } catch (Exception e) {
		     e.printStackTrace();
		    }
		   
		   } else {
		SessionManager sessionManager = new SessionManager(this.getApplicationContext());
		 HashMap<String,String> profile = sessionManager.getUserDetails();
		 String email = profile.get("email");
		 String password = profile.get("pwd");
		 // The referral amount is requested on every launch that is not an exit, whether or not
		 // the user is logged in.
		 ApiService.hostService.referral_amount(new MainReferralAmountCallback(this));
		// Both credentials must be non-null and non-empty to take the logged-in path. Otherwise
		// the login screen is built.
		if(email!=null&&password!=null&&!"".equals(email)&&!"".equals(password)){
		try {
			if(QuaveniaUtils.isNetworkAvailable(getApplicationContext())) {
				// Set before the requests, so that a version result on this path leads
				// processFinish to the splash screen.
				splashPending = true;
				ApiService.portService.isMobileExists(email, password, new MainVerifiedStatusCallback(this));			
				ApiService.portService.checkversion(new MainSplashCallback(this));
			}else {
				
				showToast(getString(R.string.no_internet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		} else {
			setContentView(R.layout.activity_main);
		 QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics)getApplication();
		 Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
		 mTracker.setScreenName(getString(R.string.main_activity_screen_name));
		 mTracker.send(new HitBuilders.AppViewBuilder().build());
			loginButton = (Button) findViewById(R.id.userLogin);
			registerButton = (Button)findViewById(R.id.userRegister);
			loginButton.setOnClickListener(new MainLoginClickListener(this));
			registerButton.setOnClickListener(new MainRegisterClickListener(this));
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		if(status == ConnectionResult.SUCCESS) {
			Context context = getApplicationContext();
			final SharedPreferences prefs = context.getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
			String registartionId = prefs
					.getString("regId", "");
			// This stays null unless a registration id exists and was saved under the current app
			// version. For example, an id stored at version 7 with version 8 installed is dropped,
			// which triggers a new registration.
			String controllerRegistartionId=null;
			if (registartionId == null || "".equals(registartionId)) {
			} else {
				// With Integer.MIN_VALUE as the default, a missing saved version never matches a
				// real version code.
				int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
				int currentVersion = getAppVersionCode(context);
				if (registeredVersion!=currentVersion) {
					// ... so re-register
					controllerRegistartionId =null;
				} else {
					controllerRegistartionId= registartionId;
				}
			} 
			if(controllerRegistartionId == null || "".equals(controllerRegistartionId)) {
				new GcmRegistrationTask(getApplicationContext(),sessionManager).execute("");
				final SharedPreferences pref = getApplicationContext().getSharedPreferences(
						SpecialOffersFragment.class.getSimpleName(),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = pref.edit();
				// Records in the shared preferences that registration was started from this
				// screen.
				prefEditor.putString("from", "ma");
				prefEditor.apply();
			}
		}else{
			try {
				SharedPreferences pref = getApplicationContext().getSharedPreferences(
					     SpecialOffersFragment.class.getSimpleName(),
					     Context.MODE_PRIVATE);
				// The "show" entry limits the Play Services error dialog to one appearance. Other
				// status codes neither show the dialog nor set the entry.
				String googlePlayDialogAlreadyShown = pref.getString("show", null);
				if(!"show".equals(googlePlayDialogAlreadyShown)){
					if(ConnectionResult.SERVICE_MISSING == status
							|| ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == status
							|| ConnectionResult.SERVICE_DISABLED == status)
					{
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,this, 1);
							dialog.show();
						SharedPreferences.Editor prefEditor = pref.edit();
						prefEditor.putString("show", "show");
						prefEditor.apply();
						}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		 
		}
		try {
			if(QuaveniaUtils.isNetworkAvailable(getApplicationContext())) {
				// On the logged-out path splashPending stays false, so this version check can open
				// only the update alert, never the splash screen.
				ApiService.portService.checkversion(new MainVersionCheckCallback(this));				
			}else {
				showToast(getString(R.string.no_internet));
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	   
		}	   
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void processFinish(String responseString) {
		try{
		SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		JSONObject responseJson = new JSONObject(responseString);
		// "vc" is read as an int to compare and as a parsed string to store, so it must hold a
		// whole number either way.
		if(responseJson.getInt("vc") > QuaveniaUtils.getVersionCode(this)){

			// A saved code of 0 means none has been stored yet, so the first newer version always
			// shows the update alert.
			if(sharedPreferences.getInt("versionCode",0)!=0) {
				// Example: with 10 installed, 11 saved and 12 from the server, the alert is shown
				// and 12 is saved. A later result of 12 then skips the alert and, when
				// splashPending is set, opens the splash screen.
				if(responseJson.getInt("vc") > sharedPreferences.getInt("versionCode",0)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("versionCode", Integer.parseInt(responseJson.getString("vc")));
					editor.apply();
					startActivity( new Intent(this, UpdateAlertActivity.class).putExtra("versionName", responseJson.getString("vn")));
				} else {
					if(splashPending) {
						startActivity(new Intent(this,SplashScreen.class));
					}
				}
			}else {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("versionCode",Integer.parseInt(responseJson.getString("vc")));
				editor.apply();
				startActivity( new Intent(this, UpdateAlertActivity.class).putExtra("versionName", responseJson.getString("vn")));
			}
		} else {
			// When there is no newer version, a logged-in launch goes straight on to the splash
			// screen.
			if(splashPending) {
				startActivity(new Intent(this,SplashScreen.class));
			}
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
