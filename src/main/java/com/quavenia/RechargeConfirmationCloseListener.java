/*
 * Closes the recharge confirmation screen by finishing its activity, without setting a result.
 */
package com.quavenia;

import android.view.View;

// close listener
final class RechargeConfirmationCloseListener implements View.OnClickListener {
    final RechargeConfirmationActivity activity;

    RechargeConfirmationCloseListener(RechargeConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
