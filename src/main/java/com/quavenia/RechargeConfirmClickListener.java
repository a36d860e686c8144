/*
 * Handles the tap that confirms a recharge. It locks the screen's buttons, builds a request id
 * from the session credentials and the rechargeInfo values, and sends it through
 * ApiService.portService.recharge with an OtpRechargeCallback.
 */
package com.quavenia;

import android.view.View;
import android.widget.Button;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

import java.util.Date;

/**
 * The otp and code fields of the request id are always the literal "non" on this path. The session
 * email and pwd travel as ide and idp.
 */
final class RechargeConfirmClickListener implements View.OnClickListener {
    /**
     * The activity's userDetails field is overwritten on each tap, so the activity keeps the
     * credentials used for the latest request.
     */
    final RechargeConfirmationActivity activity;

    RechargeConfirmClickListener(RechargeConfirmationActivity activity) {
        this.activity = activity;
    }

    /**
     * Both buttons lose their listeners first, so a second tap cannot send another recharge.
     * Nothing here restores them.
     */
    @Override
    public final void onClick(View v) {
        ((Button) activity.findViewById(R.id.button2)).setOnClickListener(null);
        ((Button) activity.findViewById(R.id.button2)).setText("Processing..");
        ((Button) activity.findViewById(R.id.button1)).setOnClickListener(null);
        // Credentials are read again from the session on every tap.
        activity.userDetails = activity.sessionManager.getUserDetails();
        // Operator id and name are joined with "_". Any "special" value other than "Y" is sent as
        // "N".
        String rechargeId = QuaveniaUtils.getRechargeId(activity.userDetails.get("email"), activity.userDetails.get("pwd"),
                activity.rechargeInfo.getString("operator_id") + "_" + activity.rechargeInfo.getString("operator"),
                activity.rechargeInfo.getString("mobile"), activity.rechargeInfo.getString("circle_id"),
                activity.rechargeInfo.getString("amount"), "non", "non",
                activity.rechargeInfo.getString("type"), "Y".equals(activity.rechargeInfo.getString("special")) ? "Y" : "N", activity);
        // Taken just before the request and handed to OtpRechargeCallback.
        final long requestTime = new Date().getTime();
        // The callback gets this listener as well as the time, so any reply handling, including
        // the fate of the locked buttons, happens in OtpRechargeCallback.
        ApiService.portService.recharge(rechargeId, new OtpRechargeCallback(this, requestTime));
    }
}
