/*
 * Starts a daily login credit claim from the claim button of DailyLoginCreditActivity. It needs a
 * user id and token and a network connection. It then shows the processing text on the button and
 * calls the daily login credit service with the id, the token and
 * QuaveniaUtils.getIPAddress(true). A DailyLoginCallback handles the reply.
 */
package com.quavenia.users;

import android.view.View;

import com.quavenia.R;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

/**
 * Daily login credit, claim now click listener
 *
 */
final class DailyLoginClickListener implements View.OnClickListener {

    /**
     * DailyLoginCreditActivity object
     */
    final DailyLoginCreditActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    DailyLoginClickListener(DailyLoginCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        try {
            // A null or empty id or token makes the tap do nothing, with no message.
            if (activity.userId != null && activity.userToken != null
                    && !"".equals(activity.userId)
                    && !"".equals(activity.userToken)) {
                boolean isConnected = QuaveniaUtils
                        .isNetworkAvailable(activity);
                if (isConnected) {
                    activity.claimButton.setText(activity
                            .getString(R.string.title_processing));
                    ApiService.portService.dailyLoginCredit(activity.userId,
                            activity.userToken, QuaveniaUtils.getIPAddress(true),
                            new DailyLoginCallback(this));
                } else {
                    // Offline, only a toast appears and the button keeps its text.
                    DailyLoginCreditActivity.showToast(activity, activity.getString(R.string.no_internet));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
