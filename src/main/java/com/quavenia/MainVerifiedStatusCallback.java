/*
 * Copies the verified field from the reply into prefs under isMobileExists through
 * QuaveniaUtils.storeDataInPref. The value is skipped when it is the text null.
 */
package com.quavenia;

import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MainVerifiedStatusCallback implements Callback<String> {
    final MainActivity activity;

    MainVerifiedStatusCallback(MainActivity activity) {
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
            // getString turns a JSON null into the string null, so this check also keeps a JSON
            // null out of the prefs.
            if (!"null".equals(jsonObject.getString("verified"))) {
                QuaveniaUtils.storeDataInPref(activity, "isMobileExists", jsonObject.getString("verified"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
