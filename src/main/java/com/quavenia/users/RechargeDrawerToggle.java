/*
 * Links the recharge screen's drawer to the action bar toggle and rebuilds the options menu
 * whenever the drawer finishes opening or closing.
 */
package com.quavenia.users;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.quavenia.R;

/**
 * activity is the owning RechargeActivity; the toggle attaches to hostActivity.
 */
final class RechargeDrawerToggle extends ActionBarDrawerToggle {
	final RechargeActivity activity;

	RechargeDrawerToggle(RechargeActivity activity, Activity hostActivity, DrawerLayout drawerLayout) {
		// The app name serves as both the open and the close description passed to the toggle.
		super(hostActivity, drawerLayout, R.string.app_name, R.string.app_name);
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed(View view) {
		activity.getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		activity.getActivity().supportInvalidateOptionsMenu();
	}
}
