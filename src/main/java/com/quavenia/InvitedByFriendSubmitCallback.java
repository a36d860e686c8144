/*
 * Handles the reply to a referral-code submission started by InvitedByFriendSubmitListener. A JSON
 * status of Y shows a success toast, returns RESULT_OK with status=updated and closes the dialog.
 * N, any other status, a parse error or a network failure clears the submitted flag and restores
 * the SUBMIT label so the user can try again.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class InvitedByFriendSubmitCallback implements Callback<String> {
    final InvitedByFriendSubmitListener parent;

    InvitedByFriendSubmitCallback(InvitedByFriendSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(RetrofitError error) {
        // Clearing submitted reopens the guard in InvitedByFriendSubmitListener.onClick; without
        // this, later taps would only show Please wait.
        parent.activity.submitted = false;
        parent.activity.submitButton.setText("SUBMIT");
        parent.activity.showToast("Failed");
        error.printStackTrace();
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.getString("status");
            if ("Y".equals(status)) {
                parent.activity.showToast("Friends Invitation code updated.");
                parent.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("status",
                        "updated"));
                parent.activity.finish();
            } else if ("N".equals(status)) {
                parent.activity.submitted = false;
                parent.activity.submitButton.setText("SUBMIT");
                parent.activity.showToast("Invalid code.");
            } else {
                parent.activity.submitted = false;
                parent.activity.submitButton.setText("SUBMIT");
                // Any status other than Y or N is shown to the user as the toast text.
                parent.activity.showToast(status);
            }
        } catch (Exception e) {
            parent.activity.submitted = false;
            parent.activity.submitButton.setText("SUBMIT");
            parent.activity.showToast("Failed");
            e.printStackTrace();
        }
    }
}
