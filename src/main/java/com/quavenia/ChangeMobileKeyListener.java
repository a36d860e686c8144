package com.quavenia;

import android.view.KeyEvent;
import android.view.View;

final class ChangeMobileKeyListener implements View.OnKeyListener {

    private final ChangeMobileNumber number;

    ChangeMobileKeyListener(final ChangeMobileNumber number) {
        this.number = number;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean flag = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            ChangeMobileNumber.submitNumber(this.number);
            flag = true;
        }
        return flag;
    }
}
