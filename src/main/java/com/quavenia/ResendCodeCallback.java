/*
 * Handles the reply to a verification-code resend that ResendCodeClickListener requests for the
 * recharge dialog. A "sent" value of "Y" makes the dialog call requestOtp and reports success. Any
 * other value, a parse error or a network failure shows an error, hides the progress view, and
 * brings back the resend view so the user can retry.
 */
package com.quavenia;

import android.view.View;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ResendCodeCallback implements Callback<String> {

    private final ResendCodeClickListener parent;

    ResendCodeCallback(final ResendCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        // The three failure steps repeat on every non-success path, undoing what the click
        // listener set before the request.
        this.parent.dialog.showMessage("Unable to resend verfication code.");
        this.parent.dialog.progressView.setVisibility(View.INVISIBLE);
        this.parent.dialog.resendView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void success(final String json, final Response response) {
        try {
            final JSONObject jsonObj = new JSONObject(json);
            final String sent = jsonObj.getString("sent");
            // The match is exact; on success the progress and resend views are left as the click
            // set them.
            if ("Y".equals(sent)) {
                this.parent.dialog.requestOtp();
                this.parent.dialog.showMessage("verification code resent to your mobile successfully.");
            } else {
                this.parent.dialog.showMessage("Unable to resend verfication code.");
                this.parent.dialog.progressView.setVisibility(View.INVISIBLE);
                // Making resendView visible again lets the user tap it once more.
                this.parent.dialog.resendView.setVisibility(View.VISIBLE);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.parent.dialog.showMessage("Unable to resend verfication code.");
            this.parent.dialog.progressView.setVisibility(View.INVISIBLE);
            this.parent.dialog.resendView.setVisibility(View.VISIBLE);
        }
    }
}
