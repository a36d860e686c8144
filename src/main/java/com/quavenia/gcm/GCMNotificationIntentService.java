/*
 * Turns incoming GCM messages into system notifications or hands them to helper classes.
 * GcmBroadcastReceiver starts this service while holding a wake lock. onHandleIntent either
 * forwards a new registration id to GcmRegistrationHelper or passes the "message" extra to
 * handlePayload, and then always releases the wake lock. handlePayload parses the message as JSON
 * and uses its "type" value to choose which activity the notification opens. Click payloads go to
 * SponsorClickHandler, and payloads without a type go to OfferNotifier, but only when session
 * credentials exist.
 */
package com.quavenia.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quavenia.CheckNotificationActivity;
import com.quavenia.CreditNotificationActivity;
import com.quavenia.DebitNotificationActivity;
import com.quavenia.DisplayRegisterActivity;
import com.quavenia.FinishRegistration;
import com.quavenia.GenericNotificationActivity;
import com.quavenia.R;
import com.quavenia.session.SessionManager;
import com.quavenia.users.DailyLoginCreditActivity;
import com.quavenia.util.GcmRegistrationHelper;
import com.quavenia.util.OfferNotifier;
import com.quavenia.util.SponsorClickHandler;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {

    public GCMNotificationIntentService() {
        // The name labels the single worker thread IntentService creates, and intents are handled
        // one at a time on it.
        super("GcmIntentService");
    }

    /**
     * Builds a six-digit decimal string used as both notification id and request code. Each digit
     * comes from nextInt(9), so it is 0 to 8. The string can start with zeros, so "004812" parses
     * to 4812, and the largest value is 888888, well inside int range.
     */
    private static String generateNotificationId() {
        String id = "";
        Random random = new Random();
        for (int i = 1; i <= 6; i++) {
            id = id + random.nextInt(9);
        }
        return id;
    }

    // Payloads without a "type" key are offer notifications
    private void handlePayload(String message) {
        NotificationCompat.Builder builder;

        PendingIntent activity;
        try {
            // A message that is not a JSON object throws JSONException here, which lands in the
            // final catch, so no notification is shown.
            JSONObject json = new JSONObject(message);
            Iterator<String> it = json.keys();
            boolean hasType = false;
            // Scans the keys and stops at the first one equal to "type". hasType then chooses
            // between typed notifications and the offer path.
            while (true) {
                 if (!it.hasNext()) {
                     break;
                 }
                 if ("type".equals(it.next())) {
                     hasType = true;
                     break;
                 }
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Types are matched with contains, so branch order decides the winner: "creditCheck"
            // opens the credit screen, not the check screen. The exact "reg" test is reached only
            // by types containing none of the earlier words.
            if (hasType) {
                // Credit and loginBonus pushes share one activity, and the type itself is passed
                // along as an extra.
                if (json.getString("type").contains("credit") || json.getString("type").contains("loginBonus")) {
                    Intent intent = new Intent(this, CreditNotificationActivity.class).putExtra("desc", json.getString("desc")).putExtra("title", json.getString("title")).putExtra("sid", json.getString("sid")).putExtra("amount", json.getString("amount")).putExtra("type", json.getString("type"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // sid serves as both request code and notification id. A later push with the
                    // same sid replaces the earlier notification, and FLAG_CANCEL_CURRENT drops
                    // the earlier intent's extras. A non-numeric sid throws NumberFormatException
                    // and nothing is shown.
                    activity = PendingIntent.getActivity(this, Integer.parseInt(json.getString("sid")), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // DEFAULT_ALL turns on the default sound, vibration and lights, and
                    // auto-cancel removes the notification once it is tapped.
                    builder = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                    notificationManager.notify(Integer.parseInt(json.getString("sid")), builder.build());
                } else if (json.getString("type").contains("debit")) {
                    // Same steps as the credit branch, but this opens DebitNotificationActivity
                    // and passes no type extra.
                    Intent intent = new Intent(this, DebitNotificationActivity.class).putExtra("desc", json.getString("desc")).putExtra("title", json.getString("title")).putExtra("sid", json.getString("sid")).putExtra("amount", json.getString("amount"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity = PendingIntent.getActivity(this, Integer.parseInt(json.getString("sid")), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                    notificationManager.notify(Integer.parseInt(json.getString("sid")), builder.build());
                }  else if (json.getString("type").contains("check")) {
                    // Check pushes carry esid and package instead of amount. getString throws when
                    // any of these keys is missing, before anything is posted.
                    Intent intent = new Intent(this, CheckNotificationActivity.class).putExtra("desc", json.getString("desc")).putExtra("title", json.getString("title")).putExtra("sid", json.getString("sid")).putExtra("esid", json.getString("esid")).putExtra("package", json.getString("package"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity = PendingIntent.getActivity(this, Integer.parseInt(json.getString("sid")), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                    notificationManager.notify(Integer.parseInt(json.getString("sid")), builder.build());
                }  else if (json.getString("type").contains("register")) {
                    // Register, daily-login and generic pushes do not use sid. A random six-digit
                    // id gives each of them its own notification and PendingIntent, so a new one
                    // does not replace the last.
                    int notificationId = Integer.parseInt(generateNotificationId());
                    Intent intent = new Intent(this, DisplayRegisterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                    notificationManager.notify(notificationId, builder.build());
                }  else if (json.getString("type").contains("dailyLogin")) {
                    int notificationId = Integer.parseInt(generateNotificationId());
                    // The daily-login activity is opened with no extras; title and desc appear
                    // only in the notification itself.
                    Intent intent = new Intent(this, DailyLoginCreditActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                    notificationManager.notify(notificationId, builder.build());
                } else if (json.getString("type").contains("generic")) {
                	int notificationId = Integer.parseInt(generateNotificationId());
                	Intent intent = new Intent(this, GenericNotificationActivity.class);
                	intent.putExtra("title", json.getString("title"));
                	intent.putExtra("desc", json.getString("desc"));
                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	activity = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                	builder = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                    notificationManager.notify(notificationId, builder.build());
                } else if (json.getString("type").contains("click")) {
                	// Click pushes post no notification here. The whole JSON goes to
                	// SponsorClickHandler only when stored credentials exist; otherwise the push
                	// is dropped without any trace.
                	HashMap<String, String> userDetails = new SessionManager(getApplicationContext()).getUserDetails();
            		String email = userDetails.get("email");
            		String pwd = userDetails.get("pwd");
            		// A null, empty or whitespace-only email or password counts as no session.
            		if (email != null && pwd != null && !"".equals(email.trim()) && !"".equals(pwd.trim())) {
            			new SponsorClickHandler(email, pwd, json, this).notifyClick();
            		}
                } else if ("reg".equals(json.getString("type"))) {
                    // Unlike the other branches, sid is read with getInt, which accepts a JSON
                    // number or a numeric string, and the intent carries FinishRegistration the
                    // "id" field without FLAG_ACTIVITY_NEW_TASK.
                    Notification notification = new NotificationCompat.Builder(this).setContentTitle(json.getString("title")).setContentText(json.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(json.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(PendingIntent.getActivity(this, json.getInt("sid"), new Intent(this, FinishRegistration.class).putExtra("id", json.getString("id")), PendingIntent.FLAG_CANCEL_CURRENT)).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).build();
                    notificationManager.notify(json.getInt("sid"), notification);
                }
            } else {
            	// Offer payloads go through the same credential check as click pushes before
            	// OfferNotifier is built.
            	HashMap<String, String> userDetails = new SessionManager(getApplicationContext()).getUserDetails();
        		String email = userDetails.get("email");
        		String pwd = userDetails.get("pwd");
        		if (email != null && pwd != null && !"".equals(email.trim()) && !"".equals(pwd.trim())) {
        			new OfferNotifier(email, pwd, json, this).notifyOffer();
        		}
            }
        } catch (Exception e) {
            // Every parse, lookup or number-format failure in the branches above ends here, so a
            // bad payload is logged and skipped without stopping the service.
            e.printStackTrace();
        }
    }

    @Override
	protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Only the "gcm" message type, an ordinary data message, reaches handlePayload; other GCM
        // message types are ignored.
        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        if (!extras.isEmpty()) {
        	String registrationId = extras.getString("registration_id");
    		// A non-empty registration_id extra marks a registration result and takes priority
    		// over any message in the same intent.
    		if (registrationId != null && !"".equals(registrationId)) {
    			// Only the constructor is called; the instance is not kept.
    			new GcmRegistrationHelper(registrationId, getApplicationContext());
    		} else if ("gcm".equals(messageType)) {
            	// Concatenating with "" turns any extra into a string, so a missing message
            	// becomes "null", which JSONObject rejects inside handlePayload.
            	handlePayload("" + extras.get("message"));
            }
        }
        // This must run on every path, including empty extras, to release the wake lock taken by
        // startWakefulService.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
