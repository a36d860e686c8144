/*
 * Stores a new push registration id with the current app version code in private preferences, then
 * sends it to the server in the background with the device id and the signed-in user's email and
 * password. All the work happens in the constructor, and the background task reads userDetails
 * from this object.
 */
package com.quavenia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavenia.session.SessionManager;
import com.quavenia.users.SpecialOffersFragment;

import java.util.HashMap;

//register the GCM id with the server
public final class GcmRegistrationHelper
{
	private Context context;
	/**
	 * Read by RegisterGcmTask on its worker thread, so it is filled before the task starts.
	 */
	HashMap<String, String> userDetails;

	public GcmRegistrationHelper(String gcmRegId, Context context)
	{
		this.context = context;
		
		//get user details and imei
		this.userDetails = new SessionManager(context).getUserDetails();
		final String imei = QuaveniaUtils.getDeviceId(context);
		
		//save regId to shared preferences
		final SharedPreferences gcmPrefs = this.context.getSharedPreferences(SpecialOffersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
		final int appVersion = getAppVersion();
		SharedPreferences.Editor editor = gcmPrefs.edit();
		editor.putString("regId", gcmRegId);
		editor.putInt("appVersion", appVersion);
		// commit() writes synchronously, so the preferences hold the id before the upload starts.
		editor.commit();

		//send regId to the server
		new RegisterGcmTask(this, imei).execute(new String[] { gcmRegId });
	}
	
	//application version is saved along with the GCM registration ID
	private int getAppVersion()
	{
		try
		{
			PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			
			return packageInfo.versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// should never happen
			throw new RuntimeException(e);
		}
	}
}
