/*
 * Sends the entered verification code for the dialog's verificationId, once
 * validateVerificationCode accepts it. The request carries the session's email and pwd and the
 * device id. The dialog's updating flag stops a second send while one is pending, and
 * VerifyUpdateCallback resets it on any failure.
 */
package com.quavenia;

import android.view.View;

import java.util.HashMap;

import com.quavenia.session.SessionManager;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

final class VerifyUpdateClickListener implements View.OnClickListener {

    final VerifyMobileInRechargeDialog dialog;

    VerifyUpdateClickListener(final VerifyMobileInRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        if (VerifyMobileInRechargeDialog.validateVerificationCode(this.dialog)) {
            if (!this.dialog.updating) {
                this.dialog.updating = true;
                this.dialog.verifyButton.setText("Processing..");
                final SessionManager session = new SessionManager(this.dialog.getApplicationContext());
                final HashMap<String, String> user = session.getUserDetails();
                final String email = user.get("email");
                final String pwd = user.get("pwd");
                // The code is trimmed before sending, so spaces around a pasted code are dropped.
                ApiService.portService.verifyupdatemobile(email, pwd, this.dialog.verificationId, this.dialog.codeInput.getText().toString().trim(), QuaveniaUtils.getDeviceId(this.dialog), new VerifyUpdateCallback(this));
            } else {
                this.dialog.showMessage("Please wait.");
            }
        }
    }
}
