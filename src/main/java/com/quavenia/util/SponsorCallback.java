/*
 * Handles the server's reply after a sponsored offer is clicked, first storing the offer from the
 * reply's cs object. If the insert gave a positive row id and SponsorClickHandler can build a
 * redirect URL, it posts a notification that opens ClickNotificationActivity with that URL and the
 * offer details. The notification's title, text and ids come from the original push payload in
 * offerJson, not from the reply.
 */
package com.quavenia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quavenia.ClickNotificationActivity;
import com.quavenia.R;
import com.quavenia.database.OfferClickStore;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SponsorCallback implements Callback<String>
{
	final SponsorClickHandler owner;
	
	SponsorCallback(SponsorClickHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void failure(RetrofitError error)
	{
		error.printStackTrace();
	}

	@Override
	public final void success(String jsonResponse, Response response)
	{
		try
		{
			if(jsonResponse != null && !"".equals(jsonResponse))
			{
				JSONObject offerDetail = new JSONObject(jsonResponse).getJSONObject("cs");
				
				try
				{
					// The click time in epoch milliseconds, stored as text.
					String timeStamp = Calendar.getInstance().getTimeInMillis() + "";
					
					// Stores the localized installed or not-installed message, not a flag.
					String isInstalled = QuaveniaUtils.isPackageInstalled(offerDetail.getString("appPackage"), owner.context) ? owner.context.getString(R.string.app_installed_msg) : owner.context.getString(R.string.app_not_installed_msg);
					
					OfferClickStore offerClickStore = new OfferClickStore(owner.context);
					
					// Any missing key makes this insert fail. offerRowId then keeps its prior
					// value, 0 on a new handler, and no notification follows.
					owner.offerRowId = offerClickStore.insertOffers(offerDetail.getString("sid"), offerDetail.getString("title"), offerDetail.getString("subTitle"), offerDetail.getString("androidDesc"), offerDetail.getString("steps"), offerDetail.getString("amt"), offerDetail.getString("appPackage"), offerDetail.getString("buttonText"), offerDetail.getString("isCreditClaimed"), "N", isInstalled, timeStamp, 1, offerDetail.getString("esFWId"), "N", offerDetail.getString("descText"), offerDetail.getString("innerButtonText"), offerDetail.getString("note"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if(owner.offerRowId > 0)
				{
					final String redirectTo = owner.buildRedirectUrl(offerDetail);
					if(redirectTo != null)
					{
						try
						{
							//show a notification that opens the redirect url
							NotificationManager notificationManager = (NotificationManager) owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
							// The sid is both request code and notification id, so repeat clicks
							// on one offer replace the notification, and FLAG_CANCEL_CURRENT makes
							// the new URL extra take effect.
							Notification notification = new NotificationCompat.Builder(owner.context).setContentTitle(owner.offerJson.getString("title")).setContentText(owner.offerJson.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(owner.offerJson.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(PendingIntent.getActivity(owner.context, owner.offerJson.getInt("sid"), new Intent(owner.context, ClickNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("url", redirectTo).putExtra("offerDetail", offerDetail.toString()), PendingIntent.FLAG_CANCEL_CURRENT)).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).build();
							notificationManager.notify(owner.offerJson.getInt("sid"), notification);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Unparseable replies or a missing cs object end here silently.
			e.printStackTrace();
		}
	}
}
