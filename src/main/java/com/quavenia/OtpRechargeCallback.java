/*
 * Handles the first recharge reply, which is either a final status or an OTP challenge, told apart
 * by whether the JSON has an "otp" key. For a final status, an "sc" of "N" shows "err" as a toast,
 * and any other value opens RechargeSuccessActivity with that status. An OTP challenge stores
 * "otp" and "mobile" in the activity's rechargeInfo bundle and waits in the background for an
 * inbox code. It then passes the bundle on to RechargeSecondStepActivity. Failure, a parse error
 * and each success branch end by finishing the calling activity; the OTP branch does so once
 * polling is done.
 */
package com.quavenia;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONObject;

import com.quavenia.util.QuaveniaUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class OtpRechargeCallback implements Callback<String> {
    final RechargeConfirmClickListener owner;
    /**
     * Passed unchanged to QuaveniaUtils.readVerificationCode on every poll.
     */
    final long startTime;

    OtpRechargeCallback(RechargeConfirmClickListener owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(owner.activity, "Unable to recharge.", Toast.LENGTH_LONG).show();
        owner.activity.finish();
        error.printStackTrace();
    }

    @Override
    public void success(String s, Response response) {
        // what we get here is either a OTP response or success response
        try {
            JSONObject root = new JSONObject(s);
            boolean isOtp = false;
            // Only the presence of the "otp" key decides the branch; its value is not checked
            // here, so {"otp":"", ...} still takes the OTP path.
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("otp".equals(key)) {
                    isOtp = true;
                    break;
                }
            }
            if (!isOtp) {
                // Without "otp" the reply must carry "sc"; a missing "sc" throws into the catch
                // below, which reports "Unable to recharge." and finishes.
                String sc = root.getString("sc");
                if ("N".equals(sc)) {
                    Toast.makeText(owner.activity, root.getString("err"), Toast.LENGTH_LONG).show();
                    owner.activity.finish();
                } else {
                    // Any status other than "N", e.g. "Y", is forwarded unchanged as the "status"
                    // extra.
                    Intent intent = new Intent(owner.activity, RechargeSuccessActivity.class);
                    intent.putExtra("status", sc);
                    owner.activity.startActivity(intent);
                    owner.activity.finish();
                }
            } else {
                // Both keys are required. A missing "mobile" throws after "otp" has already been
                // stored, and the catch then finishes the activity.
                owner.activity.rechargeInfo.putString("otp", root.getString("otp"));
                owner.activity.rechargeInfo.putString("registeredMobile", root.getString("mobile"));
                // Polls off the main thread up to 10 times at 2-second intervals, about 20 seconds
                // in all, passing startTime to readVerificationCode; a null or blank result
                // counts as a miss.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        int i = 0;
                        String inboxOtp = null;
                        while (i < 10) {
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            inboxOtp = QuaveniaUtils.readVerificationCode(owner.activity.getApplicationContext(), startTime);
                            if (inboxOtp == null || "".equals(inboxOtp.trim()))
                                i++;
                            else
                                break;
                        }
                        // After 10 misses inboxOtp still holds the last result, which can be null
                        // or blank, and it is stored as it is.
                        return inboxOtp;
                    }

                    @Override
                    protected void onPostExecute(String inboxOtp) {
                        // Runs on the main thread after polling. "otp_inbox" may be null or blank,
                        // so the next screen can receive no code at all.
                        owner.activity.rechargeInfo.putString("otp_inbox", inboxOtp);
                        Intent intent = new Intent(owner.activity, RechargeSecondStepActivity.class);
                        intent.putExtra("rechargeInfo", owner.activity.rechargeInfo);
                        owner.activity.startActivity(intent);
                        owner.activity.finish();
                    }
                }.execute();
            }
        } catch (Exception e) {
            // This catch covers malformed JSON and any missing required key on the success path.
            e.printStackTrace();
            Toast.makeText(owner.activity, "Unable to recharge.", Toast.LENGTH_LONG).show();
            owner.activity.finish();
        }
    }
}
