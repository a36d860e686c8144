/*
 * Click listener on MainActivity that starts DisplayRegisterActivity, leaving MainActivity on the
 * back stack.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class MainRegisterClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainRegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent loginActivityIntent = new Intent(activity, DisplayRegisterActivity.class);
        activity.startActivity(loginActivityIntent);
    }
}
