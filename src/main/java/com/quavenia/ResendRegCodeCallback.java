/*
 * Handles the reply to a resend of the registration verification code. A "sent" value of "Y" calls
 * requestVerification on the registration activity and shows a confirmation. Any other value, a
 * network failure or bad JSON shows an error, hides the progress bar and makes the resend link
 * visible again.
 */
package com.quavenia;

import android.view.View;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ResendRegCodeCallback implements Callback<String> {
    final ResendRegCodeClickListener parent;

    ResendRegCodeCallback(ResendRegCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        parent.parent.showMessage("Unable to resend verfication code.");
        parent.parent.progressBar.setVisibility(View.INVISIBLE);
        parent.parent.resendView.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject root = new JSONObject(s);
            // A missing "sent" key throws into the catch below, so it is treated the same as a
            // refusal.
            if ("Y".equals(root.getString("sent"))) {
                parent.parent.requestVerification();
                parent.parent.showMessage("verification code resent to your mobile successfully.");
            } else {
                parent.parent.showMessage("Unable to resend verfication code.");
                parent.parent.progressBar.setVisibility(View.INVISIBLE);
                parent.parent.resendView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parent.parent.showMessage("Unable to resend verfication code.");
            parent.parent.progressBar.setVisibility(View.INVISIBLE);
            parent.parent.resendView.setVisibility(View.VISIBLE);
        }
    }
}
