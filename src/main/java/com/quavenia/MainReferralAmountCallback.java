/*
 * Stores the referral amounts through QuaveniaUtils.storeReferralAmount, passing the JSON fields
 * amt and eamt. Network failures and unparsable replies are only logged.
 */
package com.quavenia;

import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MainReferralAmountCallback implements Callback<String> {
    final MainActivity activity;

    MainReferralAmountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Both fields are read before the call, so if either one is missing nothing is stored.
            QuaveniaUtils.storeReferralAmount(jsonObject.getString("amt"), jsonObject.getString("eamt"), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
