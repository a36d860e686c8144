/*
 * Forwards a tap to ChangeMobileNumber's static submitNumber, passing along the activity it was
 * built with, so the submit logic stays in that activity.
 */
package com.quavenia;

import android.view.View;

final class ChangeMobileSubmitClickListener implements View.OnClickListener {

    private final ChangeMobileNumber activity;

    ChangeMobileSubmitClickListener(final ChangeMobileNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        ChangeMobileNumber.submitNumber(this.activity);
    }
}
