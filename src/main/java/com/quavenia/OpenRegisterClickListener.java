/*
 * Opens DisplayRegisterActivity from the login screen and leaves the login activity underneath, so
 * back navigation returns to it.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class OpenRegisterClickListener implements View.OnClickListener {

    private final DisplayLoginActivity activity;

    OpenRegisterClickListener(final DisplayLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.startActivity(new Intent(activity, DisplayRegisterActivity.class));
    }
}
