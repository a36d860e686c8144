/*
 * Keeps the action bar in step with the navigation drawer. On close it shows the activity's mTitle
 * and on open its mDrawerTitle. Both times it invalidates the options menu so the menu is rebuilt
 * for the new state.
 */
package com.quavenia;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

final class TabsDrawerToggle extends ActionBarDrawerToggle {
    final TabsActivity activity;

    TabsDrawerToggle(TabsActivity activity, Activity hostActivity, DrawerLayout drawerLayout) {
        // The same app_name string serves as both the open and the close description.
        super(hostActivity,drawerLayout,R.string.app_name,R.string.app_name);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // set action bar title when drawer closed
        activity.getSupportActionBar().setTitle(activity.mTitle);
        // co-operate actionbar
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // set action bar title when drawer opened
        activity.getSupportActionBar().setTitle(activity.mDrawerTitle);
        // co-operate actionbar
        activity.invalidateOptionsMenu();
    }
}
