/*
 * Applies an app status reply to the offer shown by an OffersViewFragment. When the fragment is
 * still added and the reply's "ST" is "Y", it sets the static OffersViewFragment.installStatus to
 * "Y"; that field is shared by every instance. It also updates the offer's row in the offer
 * database with "Y" and the app installed message. Any other "ST" changes nothing.
 */
package com.quavenia.users;

import com.quavenia.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Get and set the app status
 *
 */
final class OfferViewLoadCallback implements Callback<String> {

    /**
     * OffersViewFragment object
     */
    final OffersViewFragment fragment;

    /**
     * initialize the variables
     * @param fragment : fragment object
     */
    OfferViewLoadCallback(OffersViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public final void success(String arg0, Response arg1) {
        try {
            // The isAdded check guards getString, which needs an attached fragment; only
            // JSONException is caught below.
            if (fragment.isAdded()) {
                JSONObject response = new JSONObject(arg0);
                if (response.getString("ST").equals("Y")) {
                    OffersViewFragment.installStatus = "Y";
                    fragment.offerDatabase.updateAppStauts(fragment.offer.getOffer_id(), "Y",
                            fragment.getString(R.string.app_installed_msg));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
