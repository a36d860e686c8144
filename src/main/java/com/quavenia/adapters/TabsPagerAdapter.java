package com.quavenia.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quavenia.InviteFragment;
import com.quavenia.LuckyRsFragment;
import com.quavenia.users.BalanceFragment;
import com.quavenia.users.RechargeActivity;
import com.quavenia.users.SpecialOffersFragment;

public final class TabsPagerAdapter extends FragmentStatePagerAdapter {

	private Bundle args;

	public TabsPagerAdapter(FragmentManager fm,Bundle args) {
		super(fm);
		this.args= args;
	}

	@Override
	public final Fragment getItem(int index) {

		Fragment instance = null;
		// Tab order: 0 offers, 1 lucky Rs, 2 recharge, 3 invite, 4 balance. Only the recharge page
		// receives the args bundle.
		switch (index) {
		case 0:
			instance=new SpecialOffersFragment();
			break;
		case 1:
			instance=new LuckyRsFragment();
			break;
		case 2:
			RechargeActivity fragment= new RechargeActivity();
			fragment.setArguments(args);
			instance=fragment;
			break;
		case 3:
			instance=new InviteFragment();
			break;
		case 4:
			instance=new BalanceFragment();
			break;
		}
		// Any index outside 0 to 4 returns null.
		return instance;
	}

	/**
	 * Must match the five cases in getItem.
	 */
	@Override
	public final int getCount() {
		// get item count - equal to number of tabs
		return 5;
	}

}
