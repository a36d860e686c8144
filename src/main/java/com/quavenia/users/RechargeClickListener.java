/*
 * Handles the recharge button. With a verified mobile number, it validates the input and calls
 * submitRecharge only if that passes; otherwise it starts mobile verification with the "RB" code.
 */
package com.quavenia.users;

import android.view.View;

/**
 * Recharge button click
 *
 */

final class RechargeClickListener implements View.OnClickListener {

    /**
     * RechargeActivity object
     */
    final RechargeActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    RechargeClickListener(RechargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        if (activity.mobileVerified) {
            boolean verified = activity.validateInput();
            if (verified) {

                activity.submitRecharge();

            }
        } else {
            RechargeActivity.startVerifyMobile(activity, "RB");
        }

    }
}
