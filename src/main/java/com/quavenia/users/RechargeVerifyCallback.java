/*
 * Checks whether the user's mobile number is verified when the reply arrives. Any "verified" value
 * but "Y" marks the number unverified on the RechargeActivity and shows inviteView,
 * horizontalView, verifyButton and inviteDescription. A "Y" changes nothing. A reply without the
 * key is only printed, and a failed request is ignored.
 */
package com.quavenia.users;

import android.view.View;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * User verification callback
 */
final class RechargeVerifyCallback implements Callback<String> {

    /**
     * RechargeActivity object
     */
    final RechargeActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    RechargeVerifyCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(RetrofitError error) {

    }

    @Override
    public final void success(String result, Response response) {
        try {
            JSONObject objLogin = new JSONObject(result);
            if (!"Y".equals(objLogin.getString("verified"))) {
                RechargeActivity.markMobileUnverified(activity);
                activity.inviteView.setVisibility(View.VISIBLE);
                activity.horizontalView.setVisibility(View.VISIBLE);
                activity.verifyButton.setVisibility(View.VISIBLE);
                activity.inviteDescription.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
