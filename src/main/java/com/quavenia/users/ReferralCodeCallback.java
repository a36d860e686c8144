/*
 * Receives the server's reply to a referral code request. On success it parses the JSON body,
 * caches refCode in the fragment's prefs under the my_refcode key, and opens the share flow with
 * that code. On failure it logs the error and shows a toast, but only while the fragment is still
 * attached.
 */
package com.quavenia.users;

import android.content.SharedPreferences;

import com.quavenia.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReferralCodeCallback implements Callback<String> {
    final SpecialOffersFragment fragment;

    ReferralCodeCallback(SpecialOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError error)
    {
        error.printStackTrace();
        if(fragment.getActivity() != null)
            fragment.showToast("Unable to get your invitation code.");
    }

    @Override
    public final void success(String s, Response response)
    {
        try
        {
            JSONObject json = new JSONObject(s);
            // fragment.prefs is assigned in inviteOnWhatsApp before this request is made.
            SharedPreferences.Editor editor = fragment.prefs.edit();
            editor.putString(fragment.getString(R.string.my_refcode), json.getString("refCode"));
            editor.apply();
            fragment.openWhatapp(json.getString("refCode"));
        }
        catch(Exception exception)
        {
            // A body that is not valid JSON, or one without refCode, is only logged; the user sees
            // no message.
            exception.printStackTrace();
        }
    }
}
