/*
 * Handles the reply to a mobile-number update requested by UpdateMobileClickListener. With no
 * "error" key and a non-blank "vidsent", the dialog switches to code entry for that verification
 * id and number and is marked as having sent a code. Every other outcome restores the SUBMIT
 * label, clears processing so another submit is accepted, and shows a message.
 */
package com.quavenia;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UpdateMobileCallback implements Callback<String> {

    private final UpdateMobileClickListener parent;

    UpdateMobileCallback(final UpdateMobileClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        parent.dialog.submitButton.setText("SUBMIT");
        parent.dialog.processing = false;
        parent.dialog.showMessage("Failed, Try again.");
    }

    @Override
    public final void success(final String updateJson, final Response response) {
        try {
            final JSONObject updateObj = new JSONObject(updateJson);
            String error = null;
            try {
                // The key is normally absent; the exception only leaves error null.
                error = updateObj.getString("error");
            } catch (final Exception e) {
                // no error in the response
            }
            if (error == null) {
                // A missing "vidsent" key throws into the catch below and shows the generic
                // failure.
                final String vid = updateObj.getString("vidsent");
                // A value that is blank after trimming, or the literal "null" in any case, is a
                // failure; for example " " or "NULL".
                if (vid == null || "null".equalsIgnoreCase(vid) || "".equals(vid.trim())) {
                    parent.dialog.submitButton.setText("SUBMIT");
                    parent.dialog.processing = false;
                    parent.dialog.showMessage("Failed, Try again.");
                } else {
                    // The number is reread from mobileInput at reply time and trimmed.
                    VerifyMobileInRechargeDialog.showVerificationView(parent.dialog, vid, parent.dialog.mobileInput.getText().toString().trim());
                    // processing is not cleared on success, so later submit taps get "Please
                    // wait." from UpdateMobileClickListener.
                    VerifyMobileInRechargeDialog.markCodeSent(parent.dialog);
                }
            } else {
                parent.dialog.submitButton.setText("SUBMIT");
                parent.dialog.processing = false;
                parent.dialog.showMessage(error);
            }
        } catch (final Exception e) {
            parent.dialog.submitButton.setText("SUBMIT");
            parent.dialog.processing = false;
            parent.dialog.showMessage("Failed, Try again.");
            e.printStackTrace();
        }
    }
}
