/*
 * Passes a drawer list tap on to TabsActivity.selectDrawerItem with the tapped row's position; the
 * view and row id are ignored.
 */
package com.quavenia;

import android.view.View;
import android.widget.AdapterView;

final class TabsItemClickListener implements AdapterView.OnItemClickListener {
    final TabsActivity activity;

    TabsItemClickListener(TabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list click
        activity.selectDrawerItem(position);
    }
}
