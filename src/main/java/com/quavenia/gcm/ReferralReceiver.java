/*
 * Handles the install referrer broadcast. The referral code is written to the preferences file
 * named after GcmBroadcastReceiver, and a ReferrerTask sends the raw referrer to the server and
 * reports back through processFinish. The intent is then always passed on to
 * CampaignTrackingReceiver.
 */
package com.quavenia.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quavenia.callback.TaskCallback;
import com.quavenia.gcm2.ReferrerTask;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Stores the referral code from the install referrer broadcast and reports the referrer to the server.
 */
public class ReferralReceiver extends BroadcastReceiver implements TaskCallback {

	public ReferralReceiver() { }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			String referrer = extras.getString("referrer");
			SharedPreferences sharePref = context.getSharedPreferences(GcmBroadcastReceiver.class.getSimpleName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePref.edit();
			String refcode = "";
			if (referrer != null) {
				// A decoded referrer such as "utm_source=x&refcode=AB12" is split on '&', and the
				// first part containing refcode yields "AB12". A referrer without "refcode" is
				// stored whole as the code.
				if (referrer.contains("refcode")) {
					try {
						String decoded = URLDecoder.decode(referrer, "UTF-8");
						if (decoded != null) {
							String[] splited = decoded.split("\\&");
							if (splited.length > 1) {
								for (String string : splited) {
									if (string.contains("refcode")) {
										// This takes the text after the first '='. A part like
										// "refcode=" has no value, so the index throws; the catch
										// below handles it and nothing is stored.
										refcode = string.split("=")[1];
										break;
									}
								}
							} else {
								if (splited[0].contains("refcode")) {
									refcode = splited[0].split("=")[1];
								}
							}
						}
						if (!"".equals(refcode)) {
							editor.putString("refcode", refcode);
							editor.commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					editor.putString("refcode", referrer);
					editor.commit();
				}
				ReferrerTask referrerTask = new ReferrerTask();
				referrerTask.receiver = this;
				if (referrerTask.getStatus() != AsyncTask.Status.RUNNING) {
					// The server base comes from the quavenia.server system property, with a
					// fallback. The original referrer string is URL-encoded into the query.
					referrerTask.execute(System.getProperty("quavenia.server", "http://www.rewards.example:8880") + "/appReferrer.jsp?referrer=" + URLEncoder.encode(referrer, "UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so campaign tracking still receives the broadcast even
		// when referral handling failed.
		new CampaignTrackingReceiver().onReceive(context, intent);
	}

	/**
	 * The response of the referrer report is ignored.
	 */
	@Override
	public void processFinish(String response) {
		
	}
}
