/*
 * Submits the registration verification code once the static validateInput check passes. It sets
 * processing and the "Processing.." label, then sends verificationId, the trimmed code and the
 * value from QuaveniaUtils.verifySignupId with a MobileVerifyCallback. Taps while processing only
 * show "Please wait".
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

final class VerifySignupClickListener implements View.OnClickListener {
    final VerifyMobileAtRegistration activity;

    VerifySignupClickListener(VerifyMobileAtRegistration verifyMobileAtRegistration) {
        this.activity = verifyMobileAtRegistration;
    }

    @Override
    public void onClick(View v) {
        if (VerifyMobileAtRegistration.validateInput(activity)) {
            if (!activity.processing) {
                activity.processing = true;
                activity.verifyButton.setText("Processing..");
                ApiService.portService.verifysignup(activity.verificationId, activity.verificationCodeInput.getText().toString().trim(), QuaveniaUtils.verifySignupId(activity.getApplicationContext()), new MobileVerifyCallback(this));
            } else {
                activity.showMessage("Please wait");
            }
        }
    }
}
