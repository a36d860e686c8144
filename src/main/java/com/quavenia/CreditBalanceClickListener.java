/*
 * Opens TabsActivity with the "showBalanceTab" extra and records an analytics event. It runs from
 * a CreditNotificationActivity fragment, whose tracker field must already be set when the tap
 * arrives.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class CreditBalanceClickListener implements View.OnClickListener {

    private final CreditNotificationActivity.PlaceholderFragment fragment;

    CreditBalanceClickListener(final CreditNotificationActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Navigation is requested first, so it is already queued if sending the event throws
        // afterwards.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), TabsActivity.class).putExtra("showBalanceTab", "showBalanceTab"));
        Tracker tracker = this.fragment.tracker;
        // Category, action and label all come from string resources, so the reported event can be
        // changed through resources alone.
        tracker.send(new HitBuilders.EventBuilder().setCategory(this.fragment.getString(R.string.credit_notification_balance_category)).setAction(this.fragment.getString(R.string.credit_notification_balance_action_id)).setLabel(this.fragment.getString(R.string.credit_notification_balance_label_id)).build());
    }
}
