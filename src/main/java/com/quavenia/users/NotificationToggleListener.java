/*
 * Turns the notification switch into a status change, where checked becomes "Y" and unchecked
 * becomes "N". The value is written to the activity's notificationStatus before
 * sendNotificationStatus is called. StatusUpdateCallback reads this same field when it saves a
 * confirmed status.
 */
package com.quavenia.users;

import android.widget.CompoundButton;

/**
 * Notification Toggle click detection
 *
 */
final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * StopNotificationsActivity object
     */
    final StopNotificationsActivity activity;

    /**
     * Initialize the variables
     * @param activity : StopNotificationsActivity object
     */
    NotificationToggleListener(StopNotificationsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton arg0,
                                       boolean arg1) {
        if (arg1) {
            activity.notificationStatus = "Y";
            StopNotificationsActivity.sendNotificationStatus(activity, activity.notificationStatus);
        } else {
            activity.notificationStatus = "N";
            StopNotificationsActivity.sendNotificationStatus(activity, activity.notificationStatus);
        }

    }
}
