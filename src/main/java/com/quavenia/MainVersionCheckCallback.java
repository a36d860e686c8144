/*
 * Runs the same version decision as MainSplashCallback but keeps MainActivity open. A server vc
 * above both the installed version code and the versionCode stored in prefs is stored and opens
 * UpdateAlertActivity. Otherwise SplashScreen is started when splashPending is set.
 */
package com.quavenia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MainVersionCheckCallback implements Callback<String> {
    final MainActivity activity;

    MainVersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A failure is dropped without logging, so neither the splash nor the alert follows a failed
     * request.
     */
    @Override
    public final void failure(RetrofitError error) {
    }

    @Override
    public final void success(String s, Response response) {
        try {
            SharedPreferences pref = activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("vc") > QuaveniaUtils.getVersionCode(activity)) {
                // A stored 0 means no alert has been shown yet. The stored value rises with each
                // alert, so a given server version alerts only once.
                if (pref.getInt("versionCode", 0) != 0) {
                    if (jsonObject.getInt("vc") > pref.getInt("versionCode", 0)) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("versionCode", jsonObject.getInt("vc"));
                        editor.apply();
                        activity.startActivity(new Intent(activity, UpdateAlertActivity.class).putExtra("versionName", jsonObject.getString("vn")));
                    } else if (activity.splashPending) {
                        // Unlike MainSplashCallback, MainActivity is not finished here, so it
                        // stays below SplashScreen.
                        Intent intent = new Intent(activity, SplashScreen.class);
                        activity.startActivity(intent);
                    }
                } else {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("versionCode", Integer.parseInt(jsonObject.getString("vc")));
                    editor.apply();
                    activity.startActivity(new Intent(activity, UpdateAlertActivity.class).putExtra("versionName", jsonObject.getString("vn")));
                }
            } else {
                if (activity.splashPending) {
                    Intent intent = new Intent(activity, SplashScreen.class);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Parse errors, including a missing vc or vn, are only logged and start neither
            // screen.
            e.printStackTrace();
        }
    }
}
