/*
 * Forwards every GCM broadcast to GCMNotificationIntentService, holding a wake lock until the
 * service releases it.
 */
package com.quavenia.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
        // Pointing the same intent at the service keeps all its extras.
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName())));
    }
}
