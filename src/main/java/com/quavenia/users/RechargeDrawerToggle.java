package com.quavenia.users;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.quavenia.R;

/**
 * activity is the owning RechargeActivity. activity1 is the host Activity the toggle attaches to.
 */
final class RechargeDrawerToggle extends ActionBarDrawerToggle {
	final RechargeActivity activity;

	RechargeDrawerToggle(RechargeActivity activity, Activity activity1, DrawerLayout drawerLayout) {
		super(activity1, drawerLayout, R.string.app_name, R.string.app_name);
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed(View view) {
		// Rebuild the options menu so it matches the new drawer state.
		activity.getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		activity.getActivity().supportInvalidateOptionsMenu();
	}
}
