/*
 * Submits a new mobile number from the recharge verification dialog once validateMobileNumber
 * accepts it. The dialog's processing flag keeps only one request in flight at a time, and
 * UpdateMobileCallback clears it when the request fails.
 */
package com.quavenia;

import android.view.View;

import java.util.Date;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

final class UpdateMobileClickListener implements View.OnClickListener {

    final VerifyMobileInRechargeDialog dialog;

    UpdateMobileClickListener(final VerifyMobileInRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        if (VerifyMobileInRechargeDialog.validateMobileNumber(this.dialog)) {
            if (!this.dialog.processing) {
                this.dialog.processing = true;
                this.dialog.submitButton.setText("Processing..");
                // startTime is recorded before the request, and DialogVerificationCodePollTask
                // later passes it to readVerificationCode.
                this.dialog.startTime = new Date().getTime();
                ApiService.portService.updateMobileNumber(QuaveniaUtils.getUpdateMobileId(this.dialog.mobileInput.getText().toString().trim(), this.dialog), new UpdateMobileCallback(this));
            } else {
                this.dialog.showMessage("Please wait.");
            }
        }
    }
}
