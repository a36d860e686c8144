/*
 * Handles the reply to a verification code submitted by VerifyUpdateClickListener. With no "error"
 * key and "updated" equal to "Y", the dialog finishes with RESULT_OK and a result intent carrying
 * updated="Y" and its own "from" extra. Every other outcome clears updating, restores the VERIFY
 * label and shows a message, so the user can try again.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class VerifyUpdateCallback implements Callback<String> {

    private final VerifyUpdateClickListener parent;

    VerifyUpdateCallback(final VerifyUpdateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        this.parent.dialog.updating = false;
        this.parent.dialog.verifyButton.setText("VERIFY");
        this.parent.dialog.showMessage("Failed, Try again.");
    }

    @Override
    public final void success(final String updateJson, final Response response) {
        try {
            final JSONObject updateObj = new JSONObject(updateJson);
            String error = null;
            try {
                // A missing key is the normal success case and leaves error null.
                error = updateObj.getString("error");
            } catch (final Exception e) {
                // no error in the response
            }
            if (error == null) {
                final String updated = updateObj.getString("updated");
                // Only an exact "Y" succeeds; a missing "updated" key throws and is treated like a
                // failed update.
                if ("Y".equals(updated)) {
                    // Copies the "from" extra of the intent that started the dialog into the
                    // result; it is null if that extra was never set.
                    this.parent.dialog.setResult(Activity.RESULT_OK, new Intent().putExtra("updated", "Y").putExtra("from", this.parent.dialog.getIntent().getStringExtra("from")));
                    this.parent.dialog.finish();
                } else {
                    // Clearing updating lets the next tap send again instead of getting "Please
                    // wait.".
                    this.parent.dialog.updating = false;
                    this.parent.dialog.verifyButton.setText("VERIFY");
                    this.parent.dialog.showMessage("Failed, Try again.");
                }
            } else {
                this.parent.dialog.updating = false;
                this.parent.dialog.verifyButton.setText("VERIFY");
                this.parent.dialog.showMessage(error);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.parent.dialog.updating = false;
            this.parent.dialog.verifyButton.setText("VERIFY");
            this.parent.dialog.showMessage("Failed, Try again.");
        }
    }
}
