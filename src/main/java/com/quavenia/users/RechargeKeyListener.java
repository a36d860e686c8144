/*
 * Gives the recharge screen a two-step exit on the back key. Only the release of back is handled,
 * and an open drawer is closed first. Otherwise the first press sets backPressedOnce and shows a
 * toast. The next press clears the flag and finishes the host activity.
 */
package com.quavenia.users;

import android.view.KeyEvent;
import android.view.View;

import com.quavenia.R;
import com.quavenia.TabsActivity;

/**
 * Recharge page back key handling
 *
 */
final class RechargeKeyListener implements View.OnKeyListener {

    /**
     * RechargeActivity object
     */
    final RechargeActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    RechargeKeyListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down events and other keys return false, so they pass on unhandled.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (((TabsActivity) activity
                        .getActivity()).isDrawerOpened()) {
                    ((TabsActivity) activity
                            .getActivity()).closeDrawer();
                    return true;
                }
                if (!activity.backPressedOnce) {
                    activity.backPressedOnce = true;
                    activity.showToast(activity
                            .getString(R.string.click_back_agiain_to_exit));
                    return true;
                } else {
                    activity.backPressedOnce = false;
                    activity.getActivity().finish();
                    // Returning false leaves this release unconsumed, after finish() has already
                    // been called.
                    return false;
                }
            }
        }

        return false;
    }
}
