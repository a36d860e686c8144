/*
 * Decides after a version check whether MainActivity shows the update alert or moves on to
 * SplashScreen. The server's vc is compared with the installed version code and with the last vc
 * stored under versionCode in prefs, so each newer server version opens UpdateAlertActivity once.
 * Otherwise, when splashPending is set, MainActivity finishes and SplashScreen starts.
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

final class MainSplashCallback implements Callback<String> {
    final MainActivity activity;

    MainSplashCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
    }

    @Override
    public final void success(String s, Response response) {
        try {
            SharedPreferences pref = activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("vc") > QuaveniaUtils.getVersionCode(activity)) {
                // A stored 0 means no alert has been shown yet, so the first newer server version
                // always alerts and is recorded.
                if (pref.getInt("versionCode", 0) != 0) {
                    // For example, with installed 5 and stored 6, a server vc of 7 alerts and
                    // stores 7, while a server vc of 6 goes to the splash branch instead.
                    if (jsonObject.getInt("vc") > pref.getInt("versionCode", 0)) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("versionCode", jsonObject.getInt("vc"));
                        editor.apply();
                        activity.startActivity(new Intent(activity, UpdateAlertActivity.class).putExtra("versionName", jsonObject.getString("vn")));
                    } else if (activity.splashPending) {
                        activity.finish();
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
                // When the app is current, SplashScreen starts only if splashPending is set;
                // otherwise this reply changes nothing.
                if (activity.splashPending) {
                    activity.finish();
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
