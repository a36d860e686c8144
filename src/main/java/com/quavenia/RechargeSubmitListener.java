/*
 * Sends the second recharge step. It reads the typed OTP, builds a recharge id from the session's
 * user details and the recharge fields in the activity's info bundle, and posts it with
 * RechargeResponseCallback. The activity's processing flag blocks repeat taps until the callback
 * clears it or the screen finishes.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

// submit button listener
final class RechargeSubmitListener implements View.OnClickListener {
    final RechargeSecondStepActivity activity;

    RechargeSubmitListener(RechargeSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.processing) {
            // The input is trimmed, so a code of only spaces counts as empty and sends nothing.
            String code = activity.otpInput.getText().toString().trim();
            if ("".equals(code))
                activity.showMessage("Enter OTP.");
            else {
                activity.submitButton.setText("Processing..");
                activity.userDetails = activity.sessionManager.getUserDetails();
                // The flag is set before the request goes out, so a second tap while the call is
                // pending only shows "Please wait.".
                activity.processing = true;
                // The operator is sent as its id and name joined by "_", e.g. "12" and "X" give
                // "12_X". Both the stored "otp" and the typed code are passed. "special" becomes
                // "Y" only when it equals "Y"; anything else, including null, becomes "N".
                String recId = QuaveniaUtils.getRechargeId(activity.userDetails.get("email"),
                        activity.userDetails.get("pwd"),
                        activity.info.getString("operator_id") + "_" + activity.info.getString("operator"),
                        activity.info.getString("mobile"),
                        activity.info.getString("circle_id"),
                        activity.info.getString("amount"),
                        activity.info.getString("otp"),
                        code,
                        activity.info.getString("type"),
                        "Y".equals(activity.info.getString("special"))?"Y":"N", activity);
                ApiService.portService.recharge(recId, new RechargeResponseCallback(this));
            }
        } else {
            activity.showMessage("Please wait.");
        }
    }
}
