/*
 * Retrofit callback that completes registration when the JSON response carries usable "ide" and
 * "idp" values. In that case it stores an optional referral code, creates a login session, sets
 * "isMobileExists" to "Y" and opens TabsActivity as a new task. A network failure or any exception
 * finishes the FinishRegistration screen with nothing stored.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *@see Callback
 *
 */
final class RegistrationCallback implements Callback<String> {
	
	/** Host object. **/
	final FinishRegistration registration;
	
	/**
	 * Takes instance of host object.
	 * @param host
	 */
	RegistrationCallback(FinishRegistration host) {
		this.registration = host;
	}

	@Override
	public final void failure(final RetrofitError error) {
		registration.finish();
	}

	@Override
	public final void success(final String response, final Response httpResponse) {
		try {
			JSONObject json = new JSONObject(response);
			String email = json.getString("ide");
			String password = json.getString("idp");
			// The credentials count as usable only if neither is empty nor the text "null" in any
			// letter case. Otherwise nothing is stored and the screen stays open.
			if(email!=null && password!=null && !"".equals(email) && !"".equals(password) &&!"null".equalsIgnoreCase(email) && !"null".equalsIgnoreCase(password)){
				String myRefCode = json.optString("myRefCode");
				// optString gives "" for a missing key, so an absent code is skipped just like an
				// empty one or a literal "null".
				if(myRefCode!=null && !"null".equalsIgnoreCase(myRefCode) && !"".equals(myRefCode)){
					SharedPreferences my_prefs = registration.getApplicationContext().getSharedPreferences(InviteFragment.class.getSimpleName(),Activity.MODE_PRIVATE);
			        SharedPreferences.Editor prefsEditor = my_prefs.edit();
			        prefsEditor.putString("myRefCode", myRefCode);
			        prefsEditor.commit();
				}				
				SessionManager session = new SessionManager(registration.getApplicationContext());
				session.createLoginSession(json.getString("ide"), json.getString("idp"));
				QuaveniaUtils.storeDataInPref(registration, "isMobileExists", "Y");
				Intent tabsActivity = new Intent(registration, TabsActivity.class);
				tabsActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				registration.startActivity(tabsActivity);
				registration.finish();
			}
		} catch (Exception e) {
			registration.finish();
		}
	}

}
