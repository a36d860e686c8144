/*
 * Asks the server to resend the code for the dialog's verificationId, using the email and pwd from
 * the stored session. The reply goes to ResendCodeCallback, which restores the views on failure.
 */
package com.quavenia;

import android.view.View;

import java.util.HashMap;

import com.quavenia.session.SessionManager;
import com.quavenia.service.ApiService;

final class ResendCodeClickListener implements View.OnClickListener {

    final VerifyMobileInRechargeDialog dialog;

    ResendCodeClickListener(final VerifyMobileInRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Hiding the resend view at once prevents a second tap until the callback shows it again.
        this.dialog.progressView.setVisibility(View.VISIBLE);
        this.dialog.resendView.setVisibility(View.INVISIBLE);
        final SessionManager session = new SessionManager(this.dialog.getApplicationContext());
        final HashMap<String, String> user = session.getUserDetails();
        final String email = user.get("email");
        final String pwd = user.get("pwd");
        ApiService.portService.resend_old(email, pwd, this.dialog.verificationId, new ResendCodeCallback(this));
    }
}
