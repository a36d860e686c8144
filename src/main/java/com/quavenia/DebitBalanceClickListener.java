/*
 * Opens TabsActivity from a DebitNotificationActivity fragment with the "showBalanceTab" extra. It
 * is the same navigation as the credit balance link, without the analytics event.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class DebitBalanceClickListener implements View.OnClickListener {

    private final DebitNotificationActivity.PlaceholderFragment fragment;

    DebitBalanceClickListener(final DebitNotificationActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), TabsActivity.class).putExtra("showBalanceTab", "showBalanceTab"));
    }
}
