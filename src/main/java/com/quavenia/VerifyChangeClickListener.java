/*
 * Sends the typed code for a changed mobile number once the activity's validateCode accepts it.
 * The request also carries the email, password, verificationSentId and device id. processing
 * blocks repeat requests until VerifyChangeCallback clears it or the screen finishes.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

// verify button
final class VerifyChangeClickListener implements View.OnClickListener {
    final VerifyChangedMobileNumber activity;

    VerifyChangeClickListener(VerifyChangedMobileNumber verifyChangedMobileNumber) {
        this.activity = verifyChangedMobileNumber;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateCode()) {
            if (!activity.processing) {
                activity.processing = true;
                activity.verifyButton.setText(activity.getString(R.string.title_processing));
                // verificationSentId was set by ChangeMobileCallback when it switched to the
                // verification layout; the code is trimmed before sending.
                ApiService.portService.verify_change_mobile(activity.email, activity.password, activity.verificationSentId, activity.codeField.getText().toString().trim(), QuaveniaUtils.getDeviceId(activity), new VerifyChangeCallback(this));
            } else {
                activity.showMessage(activity.getString(R.string.please_wait));
            }
        }
    }
}
