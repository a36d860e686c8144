/*
 * Opens the plan browser screen when clicked and waits for its result under request code 1112,
 * which keeps that result apart from the contact picker's 1111.
 */
package com.quavenia.users;

import android.content.Intent;
import android.view.View;

import com.quavenia.BrowsePlans;

final class BrowsePlansClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	BrowsePlansClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), BrowsePlans.class);
		// request code of the plan browser
		activity.startActivityForResult(intent, 1112);
	}

}
