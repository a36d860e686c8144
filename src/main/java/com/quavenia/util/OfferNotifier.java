/*
 * Turns a pushed offer into a status-bar notification. notifyOffer asks the server for the offer
 * by its sid, and OfferCallback then calls one of the two show methods. These open either the tabs
 * screen or the offer detail screen. Fields are package-visible because the callback reads them.
 */
package com.quavenia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quavenia.GCMActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.service.ApiService;

import org.json.JSONObject;

public final class OfferNotifier
{
	String userId;
	String password;
	/**
	 * Must hold sid, title and desc, and sid must parse as an int.
	 */
	JSONObject offerJson;
	Context context;
	
	public OfferNotifier(String userId, String password, JSONObject offerJson, Context context)
	{
		this.userId = userId;
		this.password = password;
		this.offerJson = offerJson;
		this.context = context;
	}
	
	public final void notifyOffer()
	{
		// Only errors raised before the request is sent, such as a missing sid, are caught here.
		try
		{
			//fetch the offer details from the server
			ApiService.portService.sponsor(userId, password, offerJson.getString("sid"), new OfferCallback(this));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	final void showTabsNotification()
	{
		try
		{
			Intent notificationIntent = new Intent(context, TabsActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The sid serves as both request code and notification id; sid "42" gives 42 for both.
			// A second push for one offer therefore replaces its notification, and
			// FLAG_CANCEL_CURRENT drops the old intent.
			PendingIntent intent = PendingIntent.getActivity(context, Integer.parseInt(offerJson.getString("sid")), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(offerJson.getString("title")).setContentText(offerJson.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(offerJson.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(intent).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(Integer.parseInt(offerJson.getString("sid")), builder.build());
		}
		catch(Exception e)
		{
			// A non-numeric sid or a missing key ends here with no notification.
			e.printStackTrace();
		}
	}
	
	final void showGcmNotification(String jsonResponse)
	{
		try
		{
			// Passes the full server reply, plus sid and title, as extras to GCMActivity.
			Intent notificationIntent = new Intent(context, GCMActivity.class).putExtra("offerJson", jsonResponse).putExtra("sid", offerJson.getString("sid")).putExtra("title", offerJson.getString("title"));
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent intent = PendingIntent.getActivity(context, Integer.parseInt(offerJson.getString("sid")), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(offerJson.getString("title")).setContentText(offerJson.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(offerJson.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(intent).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(Integer.parseInt(offerJson.getString("sid")), builder.build());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
