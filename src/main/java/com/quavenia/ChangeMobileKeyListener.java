/*
 * Submits the changed mobile number when Enter is pressed in the field this listener is attached
 * to, by passing the owning activity to the static ChangeMobileNumber.submitNumber.
 */
package com.quavenia;

import android.view.KeyEvent;
import android.view.View;

final class ChangeMobileKeyListener implements View.OnKeyListener {

    private final ChangeMobileNumber activity;

    ChangeMobileKeyListener(final ChangeMobileNumber activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // Only the key-down half of Enter submits, so one press sends once; the key-up and all
        // other keys return false and are left to the view.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            ChangeMobileNumber.submitNumber(this.activity);
            handled = true;
        }
        return handled;
    }
}
