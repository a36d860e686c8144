/*
 * Handles the reply to a referral-code update. A "status" of "Y" shows a confirmation, returns to
 * TabsActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes. Any other status shows "Invalid code.",
 * while a network failure or bad JSON shows "Failed". Each path that stays on the screen clears
 * processing and restores the "SUBMIT" label, so the user can try again.
 */
package com.quavenia;

import android.content.Intent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UpdateReferrerCallback implements Callback<String> {
    final UpdateReferrerSubmitListener parent;

    UpdateReferrerCallback(UpdateReferrerSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        // Without clearing processing here, every later tap on submit would only show "Please
        // wait".
        parent.activity.processing = false;
        parent.activity.submitButton.setText("SUBMIT");
        parent.activity.showMessage("Failed");
        error.printStackTrace();
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject root = new JSONObject(s);
            if ("Y".equals(root.getString("status"))) {
                parent.activity.showMessage("Friends Invitation code updated.");
                parent.activity.startActivity(new Intent(parent.activity,
                        TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                parent.activity.finish();
            } else {
                parent.activity.processing = false;
                parent.activity.submitButton.setText("SUBMIT");
                parent.activity.showMessage("Invalid code.");
            }
        } catch (Exception e) {
            parent.activity.processing = false;
            parent.activity.submitButton.setText("SUBMIT");
            parent.activity.showMessage("Failed");
            e.printStackTrace();
        }
    }
}
