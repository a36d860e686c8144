/*
 * Opens InvitedByFriendDialogActivity for a result with request code 1112, which InviteFragment's
 * onActivityResult has to match to receive the dialog's outcome.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class InvitedByFriendClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    InvitedByFriendClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), InvitedByFriendDialogActivity.class), 1112);
    }
}
