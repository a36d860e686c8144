/*
 * Opens the debit history screen from the balance view and logs the tap to analytics. It hides the
 * balance layout and replaces the content of the R.id.balanceFragment container with a new
 * DebitHistoryFragment. The transaction is added to the back stack under the name "quavenia", so
 * Back pops the history again. The event's category, action and label come from the debit string
 * resources.
 */
package com.quavenia.users;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quavenia.R;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Debit label click detection
 *
 */
final class BalanceDebitClickListener implements View.OnClickListener {

    /**
     * BalanceFragment object
     */
    final BalanceFragment fragment;

    /**
     * Initialize the variables
     * @param fragment : fragment object
     */
    BalanceDebitClickListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentTransaction fT = fragment.fragmentManager.beginTransaction();
        fragment.balanceLayout.setVisibility(View.GONE);
        fT.replace(R.id.balanceFragment, new DebitHistoryFragment())
                .addToBackStack("quavenia").commit();
        // Google Analytics
        fragment.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(fragment.getString(R.string.balance_debit_category))
                .setAction(fragment.getString(R.string.balance_debit_action_id))
                .setLabel(fragment.getString(R.string.balance_debit_label_id))
                .build());
    }

}
