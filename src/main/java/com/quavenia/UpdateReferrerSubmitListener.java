/*
 * Submits a referral code once the activity's isReferrerValid check passes. It sets processing and
 * the "Processing..." label, builds an id with QuaveniaUtils.getRfEncId from the trimmed code and
 * the session's email and password, and sends it with UpdateReferrerCallback. Taps while a request
 * is pending only show "Please wait"; input that fails the check sends nothing from here.
 */
package com.quavenia;

import android.view.View;

import java.util.HashMap;

import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

final class UpdateReferrerSubmitListener implements View.OnClickListener {
    final UpdateReferrerActivity activity;

    UpdateReferrerSubmitListener(UpdateReferrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isReferrerValid()) {
            if(!activity.processing) {
                activity.processing = true;
                activity.submitButton.setText("Processing...");
                SessionManager session = new SessionManager(activity);
                HashMap<String, String> details = session.getUserDetails();
                String id = QuaveniaUtils.getRfEncId(activity.referrerInput.getText().toString().trim(), details.get("email"), details.get("pwd"), activity);
                ApiService.portService.referral(id, new UpdateReferrerCallback(this));
            } else {
                activity.showMessage("Please wait");
            }
        }
    }
}
