/*
 * Handles the reply to the OTP-bearing recharge sent by RechargeSubmitListener. An "otp" value of
 * "invalid" keeps the screen open and shows "Invalid OTP."; every other reply is final. In a final
 * reply, an "sc" of "N" stores and toasts "err", and other statuses open RechargeSuccessActivity.
 * Network failures and parse errors show "Unable to recharge.". Each final outcome finishes the
 * activity.
 */
package com.quavenia;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeResponseCallback implements Callback<String> {
    final RechargeSubmitListener parent;

    RechargeResponseCallback(RechargeSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
        parent.activity.showMessage("Unable to recharge.");
        parent.activity.finish();
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject root = new JSONObject(s);
            String otpStatus;
            try {
                // A missing "otp" key leaves otpStatus null, which is handled like any value other
                // than "invalid".
                otpStatus = root.getString("otp");
            } catch (Exception e) {
                otpStatus = null;
            }
            if (!"invalid".equals(otpStatus)) {
                // A missing "sc" throws into the outer catch and is reported as "Unable to
                // recharge.".
                String status = root.getString("sc");
                if ("N".equals(status)) {
                    parent.activity.info.putString("rechargeError", root.getString("err"));
                    Toast.makeText(parent.activity, root.getString("err"), Toast.LENGTH_LONG).show();
                    parent.activity.finish();
                } else {
                    Intent intent = new Intent(parent.activity, RechargeSuccessActivity.class);
                    intent.putExtra("status", status);
                    parent.activity.startActivity(intent);
                    parent.activity.finish();
                }
            } else {
                parent.activity.showMessage("Invalid OTP.");
                // Restoring the label and clearing processing undoes what RechargeSubmitListener
                // set; without this every later tap would only show "Please wait.".
                parent.activity.submitButton.setText("SUBMIT");
                parent.activity.processing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            parent.activity.showMessage("Unable to recharge.");
            parent.activity.finish();
        }
    }
}
