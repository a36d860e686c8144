/*
 * Handles the login reply for DisplayLoginActivity. On success it stores the returned ide and idp
 * through the activity's sessionManager, enables the interstitial-ad flag, and moves to
 * TabsActivity, finishing the login screen. Every failure path shows the same "Login Failed!"
 * toast: network error, empty body, unparsable JSON, or "null" credentials. Where a progress
 * dialog exists, it is also dismissed and the progress reset.
 */
package com.quavenia;

import android.content.Intent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.quavenia.util.QuaveniaUtils;

final class LoginCallback implements Callback<String> {

    private final DisplayLoginActivity activity;

    LoginCallback(final DisplayLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        // progressDialog may be null here, so it is checked before dismissing; resetProgress is
        // only called together with a dismissal.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            DisplayLoginActivity.resetProgress(activity);
        }
        activity.showToast("Login Failed!");
        retrofitError.printStackTrace();
    }

    @Override
    public final void success(final String userJson, final Response response) {
        // An empty or null body is rejected before any parsing is attempted.
        if (userJson == null || "".equals(userJson)) {
            activity.showToast("Login Failed!");
        } else {
            try {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    DisplayLoginActivity.resetProgress(activity);
                }
                final JSONObject userObj = new JSONObject(userJson);
                // A literal "null" in either field counts as rejected credentials. This also
                // covers a JSON null value, because getString turns it into "null". A missing key
                // throws and lands in the catch below.
                if (userObj.getString("ide").equals("null") || userObj.getString("idp").equals("null")) {
                    activity.showToast("Login Failed!");
                } else {
                    activity.sessionManager.createLoginSession(userObj.getString("ide"), userObj.getString("idp"));
                    // The ad flag is stored before TabsActivity is started.
                    QuaveniaUtils.storeDataInPref(activity, "EnableInterstitialAd", "true");
                    final Intent intent = new Intent(activity, TabsActivity.class);
                    // CLEAR_TOP together with the finish call below means the back button cannot
                    // return to the login screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } catch (final Exception e) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    DisplayLoginActivity.resetProgress(activity);
                }
                activity.showToast("Login Failed!");
                e.printStackTrace();
            }
        }
    }
}
