/*
 * Runs without a layout when opened from a notification. It requires a login and reads the stored
 * install status for the intent's "sid". If the app named in "package" is now installed and that
 * status is "notInstalled", it starts CreditCheckTask with the stored email and password, the
 * device id, "esid", the package and the IP address. Either way it then opens TabsActivity on the
 * balance tab and closes.
 */
package com.quavenia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavenia.session.SessionManager;
import com.quavenia.users.OffersViewFragment;
import com.quavenia.util.QuaveniaUtils;

import java.util.HashMap;

public class CheckNotificationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SessionManager session = new SessionManager(getApplicationContext());
		session.checkLogin();
		HashMap<String, String> user = session.getUserDetails();

		SharedPreferences offerDetailsPreferences = getApplicationContext()
				.getSharedPreferences(
						OffersViewFragment.class.getSimpleName(),
						Context.MODE_PRIVATE);

		final Intent intent = getIntent();
		// The key is "<sid>_package" in the preferences file named after OffersViewFragment, which
		// is the same file ClickNotificationActivity writes to. A missing entry reads as "", so no
		// credit check runs.
		String appStatus = offerDetailsPreferences.getString(
				intent.getStringExtra("sid") + "_package", "");

		if (QuaveniaUtils.isPackageInstalled(
				intent.getStringExtra("package"),
				getApplicationContext())
				&& "notInstalled".equals(appStatus)) {
			final CreditCheckTask creditCheckTask = new CreditCheckTask(this,
					offerDetailsPreferences, intent);
			creditCheckTask
					.execute(new String[] {
							user.get("email"),
							user.get("pwd"),
							QuaveniaUtils
									.getDeviceId(getApplicationContext()),
							intent.getStringExtra("esid"),
							intent.getStringExtra("package"),
							QuaveniaUtils.getIPAddress(true) });

		}

		// This runs whether or not the task was started, and nothing waits for the task to finish.
		Intent intent2 = new Intent(getApplicationContext(), TabsActivity.class);
		intent2.putExtra("showBalanceTab","showBalanceTab");
		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent2);
		finish();

	}

}
