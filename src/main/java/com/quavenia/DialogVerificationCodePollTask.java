/*
 * Polls for a verification code on behalf of VerifyMobileInRechargeDialog. The dialog's progress
 * view is shown while it runs; when polling ends, the code input is filled if a code arrived, and
 * the resend view is offered if not.
 */
package com.quavenia;

import android.os.AsyncTask;
import android.view.View;

import com.quavenia.util.QuaveniaUtils;

final class DialogVerificationCodePollTask extends AsyncTask<Void, Void, String> {

    private final VerifyMobileInRechargeDialog dialog;

    DialogVerificationCodePollTask(final VerifyMobileInRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final String doInBackground(final Void... voids) {
        String code = null;
        // It makes up to ten attempts, each after a two-second sleep, so it gives up after about
        // 20 seconds plus read time. An interrupted sleep is logged and the read still happens.
        for (int i = 1; i <= 10; i++) {
            try {
                Thread.sleep(2000);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // startTime is read on the background thread on every pass, so it must be set before
            // execute is called; UpdateMobileClickListener sets it when sending the request.
            code = QuaveniaUtils.readVerificationCode(this.dialog, this.dialog.startTime);
            if (code != null) {
                break;
            }
        }
        return code;
    }

    @Override
    protected final void onPostExecute(final String code) {
        super.onPostExecute(code);
        this.dialog.progressView.setVisibility(View.INVISIBLE);
        if (code != null) {
            this.dialog.codeInput.setText(code);
        } else {
            // A null result means all ten reads found nothing, so the user is offered the resend
            // view instead.
            this.dialog.resendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.dialog.progressView.setVisibility(View.VISIBLE);
    }
}
