/*
 * Asks the server to resend the change-mobile code, using the stored email, password and
 * verificationSentId. It shows the progress bar and removes the resend link until
 * ResendChangeCodeCallback decides what to display.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;

// resend button
final class ResendChangeCodeClickListener implements View.OnClickListener {
    final VerifyChangedMobileNumber parent;

    ResendChangeCodeClickListener(VerifyChangedMobileNumber parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.progressBar.setVisibility(View.VISIBLE);
        parent.resendView.setVisibility(View.GONE);
        ApiService.portService.resend_vcode_change(parent.email, parent.password, parent.verificationSentId, new ResendChangeCodeCallback(this));
    }
}
