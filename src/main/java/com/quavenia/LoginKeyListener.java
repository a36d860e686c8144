/*
 * Lets Enter in a login field submit the form: on key-down it validates and then logs in, as
 * LoginClickListener does for a tap.
 */
package com.quavenia;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {

    private final DisplayLoginActivity activity;

    LoginKeyListener(final DisplayLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (activity.validate()) {
                activity.login();
            }
            // Enter is consumed even when validation fails, so the field never receives that key
            // itself.
            handled = true;
        }
        return handled;
    }
}
