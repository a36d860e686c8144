/*
 * Handles the reply to a resend of the change-mobile verification code. Only a "sent" value of "Y"
 * counts as success; it reruns the activity's attachCodeSentMessage and shows the resent message.
 * A network failure, any other value or bad JSON shows the error string, hides the progress bar
 * and shows the resend link again. This undoes what ResendChangeCodeClickListener set.
 */
package com.quavenia;

import android.view.View;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ResendChangeCodeCallback implements Callback<String> {
    final ResendChangeCodeClickListener parent;

    ResendChangeCodeCallback(ResendChangeCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        parent.parent.showMessage(parent.parent.getString(R.string.resend_v_code_error_msg));
        parent.parent.progressBar.setVisibility(View.INVISIBLE);
        parent.parent.resendView.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject root = new JSONObject(s);
            // The success branch does not touch the progress bar or resend link itself, leaving
            // them as the click listener set them.
            if ("Y".equals(root.getString("sent"))) {
                parent.parent.attachCodeSentMessage();
                parent.parent.showMessage(parent.parent.getString(R.string.resend_v_code));
            } else {
                parent.parent.showMessage(parent.parent.getString(R.string.resend_v_code_error_msg));
                parent.parent.progressBar.setVisibility(View.INVISIBLE);
                parent.parent.resendView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parent.parent.showMessage(parent.parent.getString(R.string.resend_v_code_error_msg));
            parent.parent.progressBar.setVisibility(View.INVISIBLE);
            parent.parent.resendView.setVisibility(View.VISIBLE);
        }
    }
}
