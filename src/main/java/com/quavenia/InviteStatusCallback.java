/*
 * Handles the invite-status reply for InviteFragment. The invite-by-friend button and the invite
 * view are shown only when the JSON field SH equals Y. A network failure, any other value or an
 * unparsable reply hides both.
 */
package com.quavenia;

import android.view.View;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class InviteStatusCallback implements Callback<String> {
    final InviteFragment fragment;

    InviteStatusCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
        fragment.inviteByFriendButton.setVisibility(View.GONE);
        fragment.inviteView.setVisibility(View.GONE);
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A missing SH key throws JSONException, which lands in the catch below and hides the
            // views, the same as any value other than Y.
            if ("Y".equals(jsonObject.getString("SH"))) {
                fragment.inviteByFriendButton.setVisibility(View.VISIBLE);
                fragment.inviteView.setVisibility(View.VISIBLE);
            } else {
                fragment.inviteByFriendButton.setVisibility(View.GONE);
                fragment.inviteView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.inviteByFriendButton.setVisibility(View.GONE);
            fragment.inviteView.setVisibility(View.GONE);
        }
    }
}
