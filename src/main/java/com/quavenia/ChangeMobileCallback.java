/*
 * Handles the server reply to a change-mobile request started by ChangeMobileClickListener,
 * reaching the activity through that listener's activity field. Both outcomes first restore the
 * confirm button label that the listener replaced with "Processing". On success the body is parsed
 * as JSON twice. The first parse shows any "error" text. The second decides whether to switch the
 * activity to the verification-code layout, store its widgets in the activity's fields and wire
 * the resend and verify buttons.
 */
package com.quavenia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ChangeMobileCallback implements Callback<String> {
    final ChangeMobileClickListener parent;

    ChangeMobileCallback(ChangeMobileClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        parent.activity.confirmButton.setText(parent.activity.getString(R.string.change_mb_button_name));
        error.printStackTrace();
    }

    @Override
    public void success(String s, Response response) {
        parent.activity.confirmButton.setText(parent.activity.getString(R.string.change_mb_button_name));
        try {
            // If the "error" key is absent, getString throws and the exception is swallowed, so no
            // message is shown and the verification check below still runs.
            JSONObject root = new JSONObject(s);
            parent.activity.showMessage(root.getString("error"));
        } catch (Exception ignored) {
        }
        // verify
        try {
            JSONObject root = new JSONObject(s);
            String vidSent = root.getString("vidsent");
            // The literal string "null" keeps the current screen, and so does a missing key, which
            // throws into the empty catch. Any other value, e.g. "123", switches to the
            // verification layout.
            if (!"null".equals(vidSent)) {
                // verify
                parent.activity.setContentView(R.layout.verify_mobile_number);
                TextView tv = (TextView) parent.activity.findViewById(R.id.cnf_des);
                tv.setText("Please enter verification code sent to your mobile number " + parent.activity.getIntent().getStringExtra("mobile"));
                parent.activity.codeField = (EditText) parent.activity.findViewById(R.id.verification_code);
                parent.activity.verifyButton = (Button) parent.activity.findViewById(R.id.verify);
                parent.activity.progressBar = (ProgressBar) parent.activity.findViewById(R.id.processing);
                parent.activity.resendView = (TextView) parent.activity.findViewById(R.id.resend_verification_code);
                // The progress bar starts hidden and the resend link removed; other callbacks
                // here, such as OtpPollTask and ResendChangeCodeCallback, toggle them later.
                parent.activity.progressBar.setVisibility(View.INVISIBLE);
                parent.activity.resendView.setVisibility(View.GONE);
                // ResendChangeCodeClickListener and VerifyChangeClickListener send
                // verificationSentId back to the server, so it has to be set before either button
                // can be tapped.
                parent.activity.verificationSentId = root.getString("vidsent");
                parent.activity.attachCodeSentMessage();
                parent.activity.setupResendButton();
                parent.activity.setupVerifyButton();
            }
        } catch (Exception ignored) {
        }
    }
}
