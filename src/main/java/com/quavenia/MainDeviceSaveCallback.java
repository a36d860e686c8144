/*
 * Records in MainActivity's prefs that the device was saved. devicePref is set to saved only when
 * the reply body is exactly {"added":"Y"}; other replies and failures leave it unchanged.
 */
package com.quavenia;

import android.content.SharedPreferences;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MainDeviceSaveCallback implements Callback<String> {
    final MainActivity activity;

    MainDeviceSaveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
    }

    @Override
    public final void success(String s, Response response) {
        // This compares the whole string, so added:Y with extra whitespace or extra fields does
        // not count.
        if (("{\"added\":\"Y\"}").equals(s)) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("devicePref", "saved");
            editor.apply();
        }
    }
}
