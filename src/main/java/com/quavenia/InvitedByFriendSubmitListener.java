/*
 * Submits the entered referrer code from InvitedByFriendDialogActivity. After validation it sets a
 * submitted flag and builds an identifier from the trimmed code and the session's email and pwd.
 * It then calls the referral API with InvitedByFriendSubmitCallback.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import java.util.HashMap;

final class InvitedByFriendSubmitListener implements View.OnClickListener {
    final InvitedByFriendDialogActivity activity;

    InvitedByFriendSubmitListener(InvitedByFriendDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (InvitedByFriendDialogActivity.validateReferrerCode(activity)) {
            // submitted blocks duplicate requests until the callback clears it on a non-Y reply or
            // failure; a tap in the meantime only shows Please wait.
            if (!activity.submitted) {
                activity.submitted = true;
                activity.submitButton.setText("Processing...");
                SessionManager sessionManager = new SessionManager(activity);
                HashMap<String, String> userDetails = sessionManager.getUserDetails();
                ApiService.portService.referral(QuaveniaUtils.getRfEncId(activity.referrerCodeEdit.getText().toString().trim(), userDetails.get("email"),
                        userDetails.get("pwd"), activity), new InvitedByFriendSubmitCallback(this));
            } else {
                activity.showToast("Please wait");
            }
        }
    }
}
