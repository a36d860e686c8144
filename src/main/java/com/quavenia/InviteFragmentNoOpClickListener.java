/*
 * A click listener that keeps a reference to InviteFragment and does nothing when clicked.
 */
package com.quavenia;

import android.view.View;

final class InviteFragmentNoOpClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    InviteFragmentNoOpClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
