/*
 * Goes back to TabsActivity, clearing activities above an existing instance through
 * FLAG_ACTIVITY_CLEAR_TOP, and finishes the referrer screen without sending anything.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class UpdateReferrerHomeListener implements View.OnClickListener {
    final UpdateReferrerActivity activity;

    UpdateReferrerHomeListener(UpdateReferrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
