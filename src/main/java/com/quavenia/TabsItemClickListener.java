package com.quavenia;

import android.view.View;
import android.widget.AdapterView;

final class TabsItemClickListener implements AdapterView.OnItemClickListener {
    final TabsActivity activity;

    private TabsItemClickListener(TabsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a different signature from the
     * private one.
     */
    TabsItemClickListener(TabsActivity activity, byte b) {
        this(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // list click
        activity.selectDrawerItem(i);
    }
}
