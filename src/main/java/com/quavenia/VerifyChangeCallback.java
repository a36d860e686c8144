/*
 * Handles the reply to a change-mobile verification sent by VerifyChangeClickListener. An "error"
 * key takes precedence: its text is shown and the user can retry. Otherwise a "changed" value of
 * "Y" shows the verified message and finishes. Any other value, a missing "changed", a network
 * failure or bad JSON shows the generic verification-failed string. Each path that keeps the
 * screen open clears processing and restores the verify button label.
 */
package com.quavenia;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class VerifyChangeCallback implements Callback<String> {
    final VerifyChangeClickListener parent;

    VerifyChangeCallback(VerifyChangeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        parent.activity.processing = false;
        parent.activity.verifyButton.setText(parent.activity.getString(R.string.verify_mobile_no_button_name));
        parent.activity.showMessage(parent.activity.getString(R.string.verification_failed_error_msg));
        error.printStackTrace();
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject root = new JSONObject(s);
            String error;
            // A missing "error" key throws and is mapped to null, which selects the normal branch
            // below.
            try {
                error = root.getString("error");
            } catch (Exception e) {
                error = null;
            }
            if (error == null) {
                // A missing "changed" key throws here and reaches the outer catch, which reports a
                // failed verification.
                String changed = root.getString("changed");
                // Only "changed" equal to "Y" finishes the screen; other values let the user retry.
                if ("Y".equals(changed)) {
                    parent.activity.showMessage(parent.activity.getString(R.string.mobile_verified));
                    parent.activity.finish();
                } else {
                    parent.activity.processing = false;
                    parent.activity.verifyButton.setText(parent.activity.getString(R.string.verify_mobile_no_button_name));
                    parent.activity.showMessage(parent.activity.getString(R.string.verification_failed_error_msg));
                }
            } else {
                parent.activity.processing = false;
                parent.activity.verifyButton.setText(parent.activity.getString(R.string.verify_mobile_no_button_name));
                parent.activity.showMessage(error);
            }
        } catch (Exception e) {
            parent.activity.processing = false;
            parent.activity.verifyButton.setText(parent.activity.getString(R.string.verify_mobile_no_button_name));
            parent.activity.showMessage(parent.activity.getString(R.string.verification_failed_error_msg));
            e.printStackTrace();
        }
    }
}
