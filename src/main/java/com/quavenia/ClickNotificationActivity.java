/*
 * Handles a tap on an offer notification. It parses the "offerDetail" JSON from the intent. For an
 * unclaimed download-type offer, it stores whether the offer's app is installed under
 * "<sid>_package". It then marks the offer as clicked ("Y") in OfferClickStore, opens the "url"
 * extra with ACTION_VIEW and closes.
 */
package com.quavenia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavenia.database.OfferClickStore;
import com.quavenia.users.OffersViewFragment;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;

public class ClickNotificationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A parse or storage failure is only printed, so the url below is still opened.
		try {
			final SharedPreferences.Editor editor = getSharedPreferences(
					OffersViewFragment.class.getSimpleName(),
					Context.MODE_PRIVATE).edit();

			JSONObject offerObject = new JSONObject(getIntent()
					.getStringExtra("offerDetail"));

			// Install status is recorded only when isCreditClaimed is "N" and sponsorType equals
			// the Download string resource. The stored value is the text of app_installed_msg or
			// app_not_installed_msg.
			if (offerObject.getString("isCreditClaimed").equals("N")
					&& offerObject.getString("sponsorType").equals(
							getString(R.string.Download))
					&& offerObject.getString("appPackage") != null) {

				if (QuaveniaUtils.isPackageInstalled(
						offerObject.getString("appPackage"),
						ClickNotificationActivity.this)) {
					editor.putString(
							offerObject.getString("sid") + "_package",
							getString(R.string.app_installed_msg));
					editor.commit();
				} else {
					editor.putString(
							offerObject.getString("sid") + "_package",
							getString(R.string.app_not_installed_msg));
					editor.commit();
				}
			}

			// This runs for every offer that parses, not just download offers.
			new OfferClickStore(this).updatelOfferClickedStauts(
					offerObject.getString("sid"), "Y");
		} catch (Exception e) {

			e.printStackTrace();

		}
		// This is in its own try block, so a missing or unopenable url is printed and finish still
		// runs.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getIntent().getStringExtra("url"))));
		} catch (Exception e) {

			e.printStackTrace();

		}
		finish();
	}

}
