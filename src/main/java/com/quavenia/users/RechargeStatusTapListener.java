package com.quavenia.users;

import android.view.View;

/**
 * Status click listener
 *
 */

final class RechargeStatusTapListener implements View.OnClickListener {

    /**
     * RechargeActivity object
     */
    final RechargeActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    RechargeStatusTapListener(RechargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // A status tap also goes through verification, with "ST" rather than the recharge flow's
        // "RB".
        RechargeActivity.startVerifyMobile(activity, "ST");
    }
}
