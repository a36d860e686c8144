/*
 * Requests a new registration code for the activity's verificationId. It shows the progress bar
 * and hides the resend link, using INVISIBLE so the link keeps its space in the layout, unlike the
 * GONE used in the change flow.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;

// resend button
final class ResendRegCodeClickListener implements View.OnClickListener {
    final VerifyMobileAtRegistration parent;

    ResendRegCodeClickListener(VerifyMobileAtRegistration register) {
        this.parent = register;
    }

    @Override
    public void onClick(View v) {
        parent.progressBar.setVisibility(View.VISIBLE);
        parent.resendView.setVisibility(View.INVISIBLE);
        ApiService.portService.resendVerCodeAtReg(parent.verificationId, new ResendRegCodeCallback(this));
    }
}
