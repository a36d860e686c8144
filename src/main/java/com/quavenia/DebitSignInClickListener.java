/*
 * Keeps the debit-notification fragment so that a tap can start TabsActivity from, and then
 * finish, the activity hosting that fragment.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

/**
 * Second button of the debit-notification screen: opens the app's main screen and closes this
 * one, as the generic notification screen's button does.
 */
final class DebitSignInClickListener implements View.OnClickListener {

    private final DebitNotificationActivity.PlaceholderFragment fragment;

    DebitSignInClickListener(final DebitNotificationActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // CLEAR_TOP reuses a TabsActivity already in the task and drops whatever sits above it, so
        // the tabs screen appears only once.
        fragment.startActivity(new Intent(fragment.getActivity(), TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The hosting notification activity is closed after the launch, so Back does not lead to
        // it again.
        fragment.getActivity().finish();
    }
}
