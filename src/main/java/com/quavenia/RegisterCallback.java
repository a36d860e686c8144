/*
 * Interprets the registration reply for DisplayRegisterActivity. The reply is checked in a fixed
 * order, "failed", "mobileExists", "emailExists", then "error", and the first one that signals a
 * problem decides the message. For example, {"mobileExists":"yes","emailExists":"yes"} shows only
 * "Mobile already existed.". Only when all checks pass and a usable "vid" is present does it move
 * to VerifyMobileAtRegistration, carrying vid, time and the typed mobile number. Every other path
 * makes the same three calls: resetProgress, a toast, and restoring the REGISTER label.
 */
package com.quavenia;

import android.content.Intent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.quavenia.util.QuaveniaUtils;

final class RegisterCallback implements Callback<String> {

    private final DisplayRegisterActivity activity;
    /**
     * Supplied by whoever builds this callback and forwarded unchanged as the "time" extra to the
     * verification screen.
     */
    private final long time;

    RegisterCallback(final DisplayRegisterActivity activity, final long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        // Network and HTTP errors get the same generic message as a "failed" reply.
        retrofitError.printStackTrace();
        DisplayRegisterActivity.resetProgress(activity);
        activity.showToast("Unable to register");
        activity.registerButton.setText("REGISTER");
    }

    @Override
    public final void success(final String regJson, final Response response) {
        try {
            final JSONObject regObj = new JSONObject(regJson);

            boolean failed = false;
            try {
                // Only the exact lowercase "yes" counts as failed; "Yes", "true" or a missing key
                // all let the checks continue.
                failed = "yes".equals(regObj.getString("failed"));
            } catch (final Exception e) {
                // key absent, treated as not failed
            }

            if (!failed) {
                boolean mobileExists = false;
                try {
                    // The same rule applies here: an absent key or anything other than "yes" means
                    // the mobile number is free.
                    mobileExists = "yes".equals(regObj.getString("mobileExists"));
                } catch (final Exception e) {
                    // key absent, treated as not existing
                }

                if (!mobileExists) {
                    boolean emailExists = false;
                    try {
                        emailExists = "yes".equals(regObj.getString("emailExists"));
                    } catch (final Exception e) {
                        // key absent, treated as not existing
                    }

                    if (!emailExists) {
                        String regError = null;
                        try {
                            // Any "error" value, even an empty one, blocks success and becomes the
                            // toast text.
                            regError = regObj.getString("error");
                        } catch (final Exception e) {
                            // no error in the response
                        }
                        if (regError == null) {
                            // A missing "vid" key throws here and ends in the catch below with
                            // "Unable to register".
                            final String vid = regObj.getString("vid");
                            // An empty vid, or the literal "null" in any case, is a failure even
                            // though every earlier check passed.
                            if (vid == null || "null".equalsIgnoreCase(vid) || "".equals(vid)) {
                                DisplayRegisterActivity.resetProgress(activity);
                                activity.showToast("Unable to register");
                                activity.registerButton.setText("REGISTER");
                            } else {
                                // The ad flag is only stored on this successful path, before the
                                // next screen starts.
                                QuaveniaUtils.storeDataInPref(activity, "EnableInterstitialAd", "true");
                                final Intent intent = new Intent(activity.getApplicationContext(), VerifyMobileAtRegistration.class);
                                intent.putExtra("vid", vid);
                                intent.putExtra("time", time);
                                // The mobile number is read from the input when the reply arrives,
                                // trimmed, rather than captured when the request was sent.
                                intent.putExtra("mobile", activity.mobileInput.getText().toString().trim());

                                // CLEAR_TOP together with finish keeps the registration form out
                                // of the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            DisplayRegisterActivity.resetProgress(activity);
                            activity.showToast(regError);
                            activity.registerButton.setText("REGISTER");
                        }
                    } else {
                        DisplayRegisterActivity.resetProgress(activity);
                        activity.showToast("Email already existed.");
                        activity.registerButton.setText("REGISTER");
                    }
                } else {
                    DisplayRegisterActivity.resetProgress(activity);
                    activity.showToast("Mobile already existed.");
                    activity.registerButton.setText("REGISTER");
                }
            } else {
                DisplayRegisterActivity.resetProgress(activity);
                activity.showToast("Unable to register");
                activity.registerButton.setText("REGISTER");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            DisplayRegisterActivity.resetProgress(activity);
            activity.showToast("Unable to register");
            activity.registerButton.setText("REGISTER");
        }
    }
}
