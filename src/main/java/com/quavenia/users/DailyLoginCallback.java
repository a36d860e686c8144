/*
 * Handles the reply to a daily login credit claim for the DailyLoginCreditActivity held by its
 * DailyLoginClickListener. A "login" value of "login" logs the session out. Then today's date is
 * saved in the activity's preferences, and the reply's "loginCredited" flag decides between
 * opening the success screen and marking the button as already claimed. A failed request is only
 * printed.
 */
package com.quavenia.users;

import android.content.Intent;
import android.content.SharedPreferences;

import com.quavenia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Daily login credit service callback
 *
 */
final class DailyLoginCallback implements Callback<String> {

    /**
     * DailyLoginClickListener object
     */
    final DailyLoginClickListener parent;

    /**
     * initialize the variables
     * @param parent : parent object
     */
    DailyLoginCallback(DailyLoginClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(RetrofitError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public final void success(String result, Response arg1) {
        // A reply without "login" throws and is ignored, and processing goes on even after a
        // logout.
        try {
            JSONObject response = new JSONObject(result);
            if (response.getString("login").equals("login")) {
                parent.activity.session.logoutUser();
                parent.activity.session.checkLogin();
            }
        } catch (Exception e) {
            //ignore
        }
        try {
            JSONObject jObj = new JSONObject(result);
            SharedPreferences.Editor editor = parent.activity.prefs
                    .edit();
            // The date is committed before "loginCredited" is read, so it is stored whatever that
            // flag says, even when the flag is absent. The month abbreviation follows the default
            // locale.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            editor.putString("date", sdf.format(cal.getTime()));
            editor.commit();
            if (jObj.getString("loginCredited").equals("Y")) {
                // The claim screen is finished right after the success screen is started.
                Intent i = new Intent(parent.activity,
                        DailyLoginCreditSuccessActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                parent.activity.startActivity(i);
                parent.activity.finish();
            } else {
                // Any value but "Y" replaces the processing text that DailyLoginClickListener set
                // with the already claimed text and disables the button.
                parent.activity.claimButton.setText(parent.activity
                        .getString(R.string.already_climed));
                parent.activity.claimButton.setEnabled(false);
                DailyLoginCreditActivity.showToast(parent.activity, parent.activity
                        .getString(R.string.already_climed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
