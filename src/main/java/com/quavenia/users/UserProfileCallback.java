package com.quavenia.users;

import android.content.SharedPreferences;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Get User profile callback
 *
 */
final class UserProfileCallback implements Callback<String> {

    /**
     * UserProfileActivity object
     */
    final UserProfileActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    UserProfileCallback(UserProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void failure(RetrofitError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public final void success(String arg0, Response arg1) {
        // A reply lacking "login" throws here and is ignored, so the profile is still stored and
        // shown; a "login" reply logs out and is neither stored nor shown.
        try {
            JSONObject response = new JSONObject(arg0);
            if (response.getString("login").equals("login")) {
                activity.session.logoutUser();
                activity.session.checkLogin();
                return;
            }
        } catch (Exception e) {
            //ignore
        }
        try {
            // The raw reply text is cached as "userProfile" before display.
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putString("userProfile", arg0);
            edit.commit();
            activity.showUserProfile(arg0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
