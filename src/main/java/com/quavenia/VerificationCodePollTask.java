/*
 * Polls for a verification code for VerifyMobileAtRegistration, in the same way
 * DialogVerificationCodePollTask does for the recharge dialog. It shows the progress bar, reads up
 * to ten times at two-second intervals through QuaveniaUtils.readVerificationCode, then fills the
 * code input or reveals the resend view.
 */
package com.quavenia;

import android.os.AsyncTask;
import android.view.View;

import com.quavenia.util.QuaveniaUtils;

final class VerificationCodePollTask extends AsyncTask<Void, Void, String> {

    private final VerifyMobileAtRegistration registration;

    VerificationCodePollTask(final VerifyMobileAtRegistration registration) {
        this.registration = registration;
    }

    @Override
    protected final String doInBackground(final Void... voids) {
        String code = null;
        for (int i = 1; i <= 10; i++) {
            try {
                Thread.sleep(2000);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // requestTime is read on the background thread on every pass, so it must be set before
            // execute is called.
            code = QuaveniaUtils.readVerificationCode(this.registration, this.registration.requestTime);
            if (code != null) {
                break;
            }
        }
        return code;
    }

    @Override
    protected final void onPostExecute(final String code) {
        super.onPostExecute(code);
        // This runs on the UI thread, so the views can be changed here; the progress bar is hidden
        // whatever the outcome.
        this.registration.progressBar.setVisibility(View.INVISIBLE);
        if (code != null) {
            this.registration.verificationCodeInput.setText(code);
        } else {
            // A null code means all ten reads, about 20 seconds of waiting, found no code.
            this.registration.resendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.registration.progressBar.setVisibility(View.VISIBLE);
    }
}
