/*
 * Sends the user from the balance screen to the recharge tab. A tap asks the hosting TabsActivity,
 * which the cast requires the host to be, to switch to tab index 2. It then logs a recharge event
 * to analytics, with category, action and label from string resources.
 */
package com.quavenia.users;

import android.view.View;

import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Recharge label click detection
 *
 */
final class BalanceRechargeClickListener implements View.OnClickListener {

    /**
     * BalanceFragment object
     */
    final BalanceFragment fragment;

    /**
     * Initialize the variables
     * @param fragment : fragment object
     */
    BalanceRechargeClickListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((TabsActivity) fragment.getActivity()).changetab(2);

        // Google Analytics
        fragment.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(fragment.getString(R.string.balance_recharge_category))
                .setAction(fragment.getString(R.string.balance_recharge_action_id))
                .setLabel(fragment.getString(R.string.balance_recharge_label_id))
                .build());
    }
}
