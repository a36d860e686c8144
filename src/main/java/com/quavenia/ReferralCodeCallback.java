/*
 * Handles the fetched invitation code for InviteFragment. The refCode is cached in prefs as
 * myRefCode, then shared through WhatsApp or the share chooser depending on whatsAppRequested. A
 * failure shows an error toast.
 */
package com.quavenia;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReferralCodeCallback implements Callback<String> {
    final InviteFragment fragment;

    ReferralCodeCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
        // A later fetch from the share-via button opens the chooser, not WhatsApp.
        fragment.whatsAppRequested = false;
        // The fragment may be detached by the time the reply arrives, and getActivity would then
        // return null.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "Unable to get your invitation code.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            SharedPreferences.Editor editor = fragment.prefs.edit();
            editor.putString("myRefCode", jsonObject.getString("refCode"));
            // commit writes synchronously, so the code is stored before sharing. On the next tap,
            // the share listeners find myRefCode and skip the fetch.
            editor.commit();
            // whatsAppRequested is cleared so that a later fetch started by the share-via button
            // opens the chooser.
            if (fragment.whatsAppRequested) {
                fragment.whatsAppRequested = false;
                fragment.openWhatapp(jsonObject.getString("refCode"));
            } else {
                fragment.openShareViaApps(jsonObject.getString("refCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
