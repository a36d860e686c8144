/*
 * Toggles the right-hand drawer and, on each click, refills its list with operator names,
 * restarting the operator-then-circle choice that OperatorItemClickListener completes.
 */
package com.quavenia.users;

import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.quavenia.R;

final class MobileOperatorClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	MobileOperatorClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Emptying the shared selection makes the next item tap count as an operator choice, even
		// if a circle was half chosen before.
		activity.selectedItems.clear();
		activity.drawerList.setAdapter(new ArrayAdapter<String>(activity.getActivity(), R.layout.recharge_mobile_operator_listitem, R.id.text1, activity.getResources().getStringArray(R.array.mobile_operator_array)));
		if(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT))
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
		else
			activity.drawerLayout.openDrawer(Gravity.RIGHT);
	}
}
