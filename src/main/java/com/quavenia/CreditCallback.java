/*
 * Handles the reply to a credit request made from CompleteYourProfile. When the JSON "credited"
 * value is "Y", it stores a load-offers message and returns to TabsActivity; any other value, a
 * parse error or a network failure is only logged.
 */
package com.quavenia;

import android.content.Intent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.quavenia.util.QuaveniaUtils;

final class CreditCallback implements Callback<String> {

    private final CompleteYourProfile profile;

    CreditCallback(final CompleteYourProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        retrofitError.printStackTrace();
    }

    @Override
    public final void success(final String json, final Response response) {
        try {
            final JSONObject jsonObj = new JSONObject(json);
            final String credited = jsonObj.getString("credited");
            // The comparison is exact and case-sensitive, so "y" or "N" leave the user on the
            // profile screen. A missing key throws and is caught below.
            if ("Y".equals(credited)) {
                QuaveniaUtils.storeLoadOffers(profile, profile.getString(R.string.load_offers_msg));
                // CLEAR_TOP brings an existing TabsActivity forward and removes the activities
                // above it, including this profile screen.
                profile.startActivity(new Intent(profile, TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
