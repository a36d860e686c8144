package com.quavenia.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
        super("GcmIntentService");
    }

    private static String generateNotificationId() {
        String str = "";
        Random random = new Random();
        for (int i = 1; i <= 6; i++) {
            str = str + random.nextInt(9);
        }
        return str;
    }

    // Payloads without a "type" key are offer notifications
    private void handlePayload(String str) {
        NotificationCompat.Builder builder;

        PendingIntent activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> it = jSONObject.keys();
            boolean hasType = false;
            while (true) {
                 if (!it.hasNext()) {
                     break;
                 }
                 if ("type".equals(it.next())) {
                     hasType = true;
                     break;
                 }
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            if (hasType) {
                if (jSONObject.getString("type").contains("credit") || jSONObject.getString("type").contains("loginBonus")) {
                    Intent intent = new Intent(this, CreditNotificationActivity.class).putExtra("desc", jSONObject.getString("desc")).putExtra("title", jSONObject.getString("title")).putExtra("sid", jSONObject.getString("sid")).putExtra("amount", jSONObject.getString("amount")).putExtra("type", jSONObject.getString("type"));
                    intent.addFlags(268435456);
                    activity = PendingIntent.getActivity(this, Integer.parseInt(jSONObject.getString("sid")), intent, 268435456);
                    builder = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(-1).setAutoCancel(true);
                    notificationManager.notify(Integer.parseInt(jSONObject.getString("sid")), builder.build());
                } else if (jSONObject.getString("type").contains("debit")) {
                    Intent intent2 = new Intent(this, DebitNotificationActivity.class).putExtra("desc", jSONObject.getString("desc")).putExtra("title", jSONObject.getString("title")).putExtra("sid", jSONObject.getString("sid")).putExtra("amount", jSONObject.getString("amount"));
                    intent2.addFlags(268435456);
                    activity = PendingIntent.getActivity(this, Integer.parseInt(jSONObject.getString("sid")), intent2, 268435456);
                    builder = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(-1).setAutoCancel(true);
                    notificationManager.notify(Integer.parseInt(jSONObject.getString("sid")), builder.build());
                }  else if (jSONObject.getString("type").contains("check")) {
                    jSONObject.toString();
                    Intent intent4 = new Intent(this, CheckNotificationActivity.class).putExtra("desc", jSONObject.getString("desc")).putExtra("title", jSONObject.getString("title")).putExtra("sid", jSONObject.getString("sid")).putExtra("esid", jSONObject.getString("esid")).putExtra("package", jSONObject.getString("package"));
                    intent4.addFlags(268435456);
                    activity = PendingIntent.getActivity(this, Integer.parseInt(jSONObject.getString("sid")), intent4, 268435456);
                    builder = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(-1).setAutoCancel(true);
                    notificationManager.notify(Integer.parseInt(jSONObject.getString("sid")), builder.build());
                }  else if (jSONObject.getString("type").contains("register")) {
                    Integer valueOf = Integer.valueOf(Integer.parseInt(generateNotificationId()));
                    Intent intent5 = new Intent(this, DisplayRegisterActivity.class);
                    intent5.addFlags(268435456);
                    activity = PendingIntent.getActivity(this, valueOf.intValue(), intent5, 268435456);
                    builder = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(-1).setAutoCancel(true);
                    notificationManager.notify(valueOf.intValue(), builder.build());
                }  else if (jSONObject.getString("type").contains("dailyLogin")) {
                    Integer valueOf2 = Integer.valueOf(Integer.parseInt(generateNotificationId()));
                    Intent intent6 = new Intent(this, DailyLoginCreditActivity.class);
                    intent6.addFlags(268435456);
                    activity = PendingIntent.getActivity(this, valueOf2.intValue(), intent6, 268435456);
                    builder = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(-1).setAutoCancel(true);
                    notificationManager.notify(valueOf2.intValue(), builder.build());
                } else if (jSONObject.getString("type").contains("generic")) {
                	Integer valueOf2 = Integer.valueOf(Integer.parseInt(generateNotificationId()));
                	Intent intent6 = new Intent(this, GenericNotificationActivity.class);
                	intent6.putExtra("title", jSONObject.getString("title"));
                	intent6.putExtra("desc", jSONObject.getString("desc"));
                	intent6.addFlags(268435456);
                	activity = PendingIntent.getActivity(this, valueOf2.intValue(), intent6, 268435456);
                	builder = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(activity).setDefaults(-1).setAutoCancel(true);
                    notificationManager.notify(valueOf2.intValue(), builder.build());
                } else if (jSONObject.getString("type").contains("click")) {
                	HashMap<String, String> userDetails = new SessionManager(getApplicationContext()).getUserDetails();
            		String email = userDetails.get("email");
            		String pwd = userDetails.get("pwd");
            		if (email != null && pwd != null && !"".equals(email.trim()) && !"".equals(pwd.trim())) {
            			new SponsorClickHandler(email, pwd, jSONObject, this).notifyClick();
            		}
                } else if ("reg".equals(jSONObject.getString("type"))) {
                    NotificationManager notificationManager2 = (NotificationManager) getSystemService("notification");
                    Notification notification = new NotificationCompat.Builder(this).setContentTitle(jSONObject.getString("title")).setContentText(jSONObject.getString("desc")).setStyle(new NotificationCompat.BigTextStyle().bigText(jSONObject.getString("desc"))).setSmallIcon(R.drawable.ic_launcher).setContentIntent(PendingIntent.getActivity(this, jSONObject.getInt("sid"), new Intent(this, FinishRegistration.class).putExtra("id", jSONObject.getString("id")), 268435456)).setDefaults(-1).setAutoCancel(true).build();
                    notificationManager2.notify(jSONObject.getInt("sid"), notification);
                }
            } else {
            	HashMap<String, String> userDetails = new SessionManager(getApplicationContext()).getUserDetails();
        		String email = userDetails.get("email");
        		String pwd = userDetails.get("pwd");
        		if (email != null && pwd != null && !"".equals(email.trim()) && !"".equals(pwd.trim())) {
        			new OfferNotifier(email, pwd, jSONObject, this).notifyOffer();
        		}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        if (!extras.isEmpty()) {
            extras.toString();
        	String registrationId = extras.getString("registration_id");
    		if (registrationId != null && !"".equals(registrationId)) {
    			new GcmRegistrationHelper(registrationId, getApplicationContext());
    		} else if ("gcm".equals(messageType)) {
            	handlePayload("" + extras.get("message"));
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
