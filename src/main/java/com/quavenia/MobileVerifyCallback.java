/*
 * Handles the signup mobile-verification reply, reaching the activity through parent.activity.
 * Success needs a reply with no "error" key and usable ide and idp. It then saves any myRefCode
 * into the InviteFragment preferences, opens a login session, and moves to UpdateReferrerActivity,
 * finishing the current screen. Every other outcome clears processing, restores the VERIFY label
 * and shows a message, so the user can verify again.
 */
package com.quavenia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;

import com.quavenia.session.SessionManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MobileVerifyCallback implements Callback<String> {

    private final VerifySignupClickListener parent;

    MobileVerifyCallback(VerifySignupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        // processing is cleared on every failure path, so the activity no longer records a request
        // in flight.
        parent.activity.processing = false;
        parent.activity.verifyButton.setText("VERIFY");
        parent.activity.showMessage("Moile verification failed, Try again.");
        retrofitError.printStackTrace();
    }

    @Override
    public final void success(final String userJson, final Response response) {
        try {
            final JSONObject userObj = new JSONObject(userJson);

            String regError = null;
            try {
                // getString throws when "error" is absent, which is the normal success case; the
                // exception only leaves regError null.
                regError = userObj.getString("error");
            } catch (final Exception e) {
                // no error in the response
            }
            if (regError == null) {
                final String ide = userObj.getString("ide");
                final String idp = userObj.getString("idp");
                // An empty string, or the literal "null" in any letter case, counts as missing
                // credentials; getString yields "null" for a JSON null.
                if (ide == null || idp == null || "".equals(ide) || "".equals(idp) || "null".equalsIgnoreCase(ide) || "null".equalsIgnoreCase(idp)) {
                    parent.activity.processing = false;
                    parent.activity.verifyButton.setText("VERIFY");
                    parent.activity.showMessage("Moile verification failed, Try again.");
                } else {
                    // A missing myRefCode key throws and sends the whole reply into the catch
                    // below, even when ide and idp are valid.
                    final String myRefCode = userObj.getString("myRefCode");
                    if (myRefCode != null && !"null".equalsIgnoreCase(myRefCode) && !"".equals(myRefCode)) {
                        // The code is stored in the private preferences file named after
                        // InviteFragment's simple class name, and only when it is non-empty and
                        // not "null".
                        final SharedPreferences prefs = parent.activity.getApplicationContext().getSharedPreferences(InviteFragment.class.getSimpleName(), Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("myRefCode", myRefCode);
                        editor.commit();
                    }

                    // A new SessionManager over the application context stores the session before
                    // the next screen starts.
                    final SessionManager session = new SessionManager(parent.activity.getApplicationContext());
                    session.createLoginSession(userObj.getString("ide"), userObj.getString("idp"));
                    // CLEAR_TOP plus finish removes the verification screen, so back does not
                    // return to it.
                    parent.activity.startActivity(new Intent(parent.activity, UpdateReferrerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    parent.activity.finish();
                }
            } else {
                parent.activity.processing = false;
                parent.activity.verifyButton.setText("VERIFY");
                parent.activity.showMessage(regError);
            }
        } catch (final Exception e) {
            parent.activity.processing = false;
            parent.activity.verifyButton.setText("VERIFY");
            parent.activity.showMessage("Moile verification failed, Try again.");
            e.printStackTrace();
        }
    }
}
