/*
 * Pager adapter that serves a fixed list of fragments by position, with the list size as the page
 * count. The list reference is stored as passed in, so its order sets the page order.
 */
package com.quavenia.adapters;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 *@see FragmentStatePagerAdapter
 *
 */
public final class FragmentsPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

}
