/*
 * Obtains a GCM registration id off the main thread, reusing the one cached in SharedPreferences
 * unless the stored app version differs from the current one. onPostExecute then runs on the UI
 * thread and, for a non-empty id, saves it with the current version. It also sends the id, the
 * session's email and password, and the device id to the server through ApiService.
 * RegistrationCallback receives the server's reply.
 */
package com.quavenia.gcm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.users.SpecialOffersFragment;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;

public final class GcmRegistrationTask extends AsyncTask<String, String, String> {

	private Context context;
	private SessionManager session;

	public GcmRegistrationTask(final Context context, final SessionManager session) {
		this.context = context;
		this.session = session;
	}

	private GoogleCloudMessaging gcm;
	
	/**
	 * Reads this app's own versionCode; used both to invalidate a stored id and to stamp a newly
	 * saved one.
	 */
	private int getAppVersion() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			// Rethrown unchecked, since the app's own package name is expected to resolve.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected final String doInBackground(final String... params) {
		String regId = "";
		try {
			// Get stored regId from shared preferences
            SharedPreferences shPref = context.getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
            regId = shPref.getString("regId", "");

            // Check if app was updated; if so, it must clear registration id to avoid having a broken state
            if (regId != null && !"".equals(regId)) {
                // MIN_VALUE as the default makes a missing stored version mismatch the current
                // versionCode, forcing a new registration.
                int registeredVersion = shPref.getInt("appVersion", Integer.MIN_VALUE);
                if (registeredVersion != getAppVersion()) {
                    regId = "";
                }
            } else {
                regId = "";
            }

            if (regId == null || "".equals(regId)) {
            	if (gcm == null) {
            		gcm = GoogleCloudMessaging.getInstance(context);
            	}
            	// Registration is a blocking network call, which is why it sits in doInBackground.
            	// An IOException falls through to return regId, which is empty at that point.
            	return gcm.register("000000000000");
            } else {
                return regId;
            }
        } catch (IOException e) {
        }
		return regId;
	}

	@Override
	protected final void onPostExecute(final String regId) {
		// An empty or null id means nothing was obtained, so nothing is saved or sent.
		if (regId != null && !"".equals(regId)) {
			// Save in Shared Preferences
			SharedPreferences shPref = context.getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
			int appVersion = getAppVersion();
			SharedPreferences.Editor editor = shPref.edit();
			editor.putString("regId", regId);
			editor.putInt("appVersion", appVersion);
			editor.commit();

            // register with the server
            HashMap<String, String> user = session.getUserDetails();
            String email = user.get("email");
            String pwd = user.get("pwd");
            ApiService.portService.registerGCM(email, pwd, regId, QuaveniaUtils.getDeviceId(context), new RegistrationCallback(this));
		}
	}
}
