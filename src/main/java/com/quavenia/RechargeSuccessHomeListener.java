/*
 * Returns to TabsActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
 * TabsActivity in the task are cleared, then finishes the success screen.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

// home button listener
final class RechargeSuccessHomeListener implements View.OnClickListener {
    final RechargeSuccessActivity activity;

    RechargeSuccessHomeListener(RechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(),
                TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
