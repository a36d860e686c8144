/*
 * Polls in the background for a verification code, using the activity's startTime, and fills any
 * code found into the code field. onPreExecute shows the progress bar and onPostExecute hides it
 * again. If no code turns up, onPostExecute reveals the resend link instead.
 */
package com.quavenia;

import android.os.AsyncTask;
import android.view.View;

import com.quavenia.util.QuaveniaUtils;

final class OtpPollTask extends AsyncTask<Void, Void, String> {
    final VerifyChangedMobileNumber activity;


    OtpPollTask(VerifyChangedMobileNumber activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String verificationMsg = null;
        int i = 0;
        // Makes up to 10 tries, each after a 2-second sleep, so a miss gives up after about 20
        // seconds; the first non-null result ends the loop early.
        while (i < 10) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the worker thread with the activity passed as the context.
            String msg = QuaveniaUtils.readVerificationCode(activity, activity.startTime);
            if (msg == null) {
                i++;
            } else {
                verificationMsg = msg;
                break;
            }
        }
        return verificationMsg;
    }

    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);
        activity.progressBar.setVisibility(View.INVISIBLE);
        if (msg != null)
            activity.codeField.setText(msg);
        else
            activity.resendView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
