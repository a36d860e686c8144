/*
 * Click handler that starts TabsActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes any
 * activities above an existing TabsActivity, then finishes the notification screen.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class NotificationClickListener implements View.OnClickListener {

	final GenericNotificationActivity activity;

	NotificationClickListener(GenericNotificationActivity host) {
		this.activity = host;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
