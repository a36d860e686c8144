/*
 * Confirms a notification status change sent for StopNotificationsActivity. An "updated" value of
 * "Y" saves the activity's current notificationStatus under "status" in its preferences. "N" shows
 * a "Not Updated" toast, and any other value does nothing.
 */
package com.quavenia.users;

import android.content.SharedPreferences;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Notification status update callback
 *
 */
final class StatusUpdateCallback implements Callback<String> {

    /**
     * StopNotificationsActivity object
     */
    final StopNotificationsActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    StatusUpdateCallback(StopNotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(RetrofitError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public final void success(String arg0, Response arg1) {

        try {
            JSONObject json = new JSONObject(arg0);
            // The field is read when the reply arrives, so if the switch was toggled again in the
            // meantime, the latest value is the one saved. A missing "updated" key is only
            // printed.
            if (json.getString("updated").equals("Y")) {
                SharedPreferences.Editor edit = activity.prefs.edit();
                edit.putString("status", activity.notificationStatus);
                edit.commit();
            } else if (json.getString("updated").equals("N")) {
                activity.showToast("Not Updated");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
