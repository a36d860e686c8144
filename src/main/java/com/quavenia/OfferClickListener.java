/*
 * Click handler for an offer in GCMActivity that either shows an alert or opens the offer's
 * website. The choice depends on the offer JSON and on a per-offer install flag kept in the
 * OffersViewFragment SharedPreferences under "<sid>_package". For an unclaimed download offer, it
 * records whether the app package is installed now before opening the site, so a later click can
 * compare that flag with activity.offerClickedStatus[1]. Any exception, such as a missing JSON
 * key, is printed and the click does nothing further.
 */
package com.quavenia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.quavenia.users.OffersViewFragment;
import com.quavenia.util.QuaveniaUtils;

/**
 * @see View.OnClickListener
 * 
 */
final class OfferClickListener implements View.OnClickListener {

	/** Host object. **/
	final GCMActivity activity;

	/**
	 * Takes host instance.
	 * 
	 * @param activity
	 */
	OfferClickListener(final GCMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		try {
			String msg = null;
			SharedPreferences offerShrdPreferences = activity.getSharedPreferences(
					OffersViewFragment.class.getSimpleName(),
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = offerShrdPreferences
					.edit();
			// Pending alert case: the credit is unclaimed, the stored flag says not installed, and
			// offerClickedStatus[1] says installed. A flag that was never stored reads as "" and
			// fails this test.
			if (activity.offerJson.getString("isCreditClaimed").equals("N")
					&& offerShrdPreferences
						.getString(activity.offerJson.getString("sid") + "_package",
								"").equals(
								activity.getString(R.string.app_not_installed_msg))
					&& activity.offerClickedStatus[1].equals(
								activity.getString(R.string.app_installed_msg))) {

				QuaveniaUtils.showAlert(activity.getString(R.string.app_pending_alert), activity);
			} else if (activity.offerJson.getString("isCreditClaimed").equals("Y")) {

				if (activity.offerJson.getString("sponsorType").equals(activity.getString(R.string.Download))) {
					msg = activity.getString(R.string.app_installed_alert);
				} else {
					msg = activity.getString(R.string.offer_completed_alert);
				}

				if (msg != null) {
					QuaveniaUtils.showAlert(msg, activity);
				}
			} else if ((activity.offerJson.getString("isCreditClaimed").equals("N")
					&& activity.offerJson.getString("sponsorType").equals(activity.getString(R.string.Download)) 
					&& activity.offerJson.getString("appPackage")!=null)) {

				// Both branches overwrite the flag, so it holds the install state seen at the
				// latest click.
				if (QuaveniaUtils.isPackageInstalled(
						activity.offerJson.getString("appPackage"), activity)) {					
					prefsEditor.putString(
							activity.offerJson.getString("sid") + "_package",
							activity.getString(R.string.app_installed_msg));
					prefsEditor.commit();
				} else {										
					prefsEditor.putString(
							activity.offerJson.getString("sid") + "_package",
							activity.getString(R.string.app_not_installed_msg));
					prefsEditor.commit();

				}
				
				GCMActivity.openWebSite(activity);
			} else {
				GCMActivity.openWebSite(activity);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
