/*
 * Switches TabsActivity to tab index 4 on any click, whichever view was tapped.
 */
package com.quavenia;

import android.view.View;

final class TabChangeClickListener implements View.OnClickListener {
    final TabsActivity activity;

    TabChangeClickListener(TabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changetab(4);
    }
}
