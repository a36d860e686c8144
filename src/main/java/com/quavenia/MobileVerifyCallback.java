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

    private final VerifySignupClickListener holder;

    MobileVerifyCallback(VerifySignupClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        holder.activity.processing = false;
        holder.activity.verifyButton.setText("VERIFY");
        holder.activity.showMessage("Moile verification failed, Try again.");
        retrofitError.printStackTrace();
    }

    @Override
    public final void success(final String userJson, final Response response) {
        try {
            response.getUrl();
            final JSONObject userObj = new JSONObject(userJson);

            String regError = null;
            try {
                regError = userObj.getString("error");
            } catch (final Exception e) {
                // no error in the response
            }
            if (regError == null) {
                final String ide = userObj.getString("ide");
                final String idp = userObj.getString("idp");
                if (ide == null || idp == null || "".equals(ide) || "".equals(idp) || "null".equalsIgnoreCase(ide) || "null".equalsIgnoreCase(idp)) {
                    holder.activity.processing = false;
                    holder.activity.verifyButton.setText("VERIFY");
                    holder.activity.showMessage("Moile verification failed, Try again.");
                } else {
                    final String myRefCode = userObj.getString("myRefCode");
                    if (myRefCode != null && !"null".equalsIgnoreCase(myRefCode) && !"".equals(myRefCode)) {
                        final SharedPreferences prefs = holder.activity.getApplicationContext().getSharedPreferences(InviteFragment.class.getSimpleName(), Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("myRefCode", myRefCode);
                        editor.commit();
                    }

                    final SessionManager session = new SessionManager(holder.activity.getApplicationContext());
                    session.createLoginSession(userObj.getString("ide"), userObj.getString("idp"));
                    holder.activity.startActivity(new Intent(holder.activity, UpdateReferrerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    holder.activity.finish();
                }
            } else {
                holder.activity.processing = false;
                holder.activity.verifyButton.setText("VERIFY");
                holder.activity.showMessage(regError);
            }
        } catch (final Exception e) {
            holder.activity.processing = false;
            holder.activity.verifyButton.setText("VERIFY");
            holder.activity.showMessage("Moile verification failed, Try again.");
            e.printStackTrace();
        }
    }
}
