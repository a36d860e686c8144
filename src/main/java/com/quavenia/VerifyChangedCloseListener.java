/*
 * Finishes the change-mobile verification screen when tapped, without setting a result or touching
 * any pending request.
 */
package com.quavenia;

import android.view.View;

// close button
final class VerifyChangedCloseListener implements View.OnClickListener {
    final VerifyChangedMobileNumber activity;

    VerifyChangedCloseListener(VerifyChangedMobileNumber verifyChangedMobileNumber) {
        this.activity = verifyChangedMobileNumber;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
