/*
 * Click listener on MainActivity that starts DisplayLoginActivity without finishing MainActivity,
 * which stays on the back stack.
 */
package com.quavenia;

import android.content.Intent;
import android.view.View;

final class MainLoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent loginActivityIntent = new Intent(activity, DisplayLoginActivity.class);
        activity.startActivity(loginActivityIntent);
    }
}
