/*
 * Starts the change-mobile request. It labels the confirm button "Processing", records the start
 * time and builds an id from the stored email, password and the "mobile" intent extra. It then
 * sends the id with a ChangeMobileCallback, which restores the label.
 */
package com.quavenia;

import android.view.View;

import java.util.Date;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

// change button
final class ChangeMobileClickListener implements View.OnClickListener {
    final VerifyChangedMobileNumber activity;

    ChangeMobileClickListener(VerifyChangedMobileNumber verifyChangedMobileNumber) {
        this.activity = verifyChangedMobileNumber;
    }

    @Override
    public void onClick(View v) {
        activity.confirmButton.setText("Processing");
        // The start time is in epoch milliseconds; OtpPollTask later passes it to
        // QuaveniaUtils.readVerificationCode.
        activity.startTime = new Date().getTime();
        String id = QuaveniaUtils.getChangeMobileId(activity.email, activity.password, activity.getIntent().getStringExtra("mobile"), activity.getApplicationContext());
        ApiService.portService.changeMobileNumber(id, new ChangeMobileCallback(this));
    }
}
