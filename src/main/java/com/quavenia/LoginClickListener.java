/*
 * Runs the activity's validate check and starts login only if it passes. This is the same sequence
 * that LoginKeyListener runs on Enter.
 */
package com.quavenia;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private final DisplayLoginActivity activity;

    LoginClickListener(final DisplayLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Validate the Input Fields
        if (activity.validate()) {
            activity.login();
        }
    }
}
