package com.quavenia;

import android.view.View;

final class ChangeMobileClickListener2 implements View.OnClickListener {

    private final ChangeMobileNumber number;

    ChangeMobileClickListener2(final ChangeMobileNumber number) {
        this.number = number;
    }

    @Override
    public final void onClick(final View v) {
        ChangeMobileNumber.submitNumber(this.number);
    }
}
