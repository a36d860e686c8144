/*
 * Drives a two-tap choice in the drawer: the first tap picks an operator and swaps the list to
 * circles, and the second picks a circle, closes the drawer, fills the operator field and stores
 * both values on the activity.
 */
package com.quavenia.users;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quavenia.R;

final class OperatorItemClickListener implements AdapterView.OnItemClickListener {
	final RechargeActivity activity;

	OperatorItemClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selectedItem = activity.drawerList.getItemAtPosition(position).toString();

		// selectedItems works as the step counter; it never stays at size 2 because the second
		// step clears it.
		if(activity.selectedItems.size() == 0) {
			activity.drawerList.setAdapter(new ArrayAdapter<String>(activity.getActivity(), R.layout.recharge_mobile_operator_listitem, R.id.text1, activity.getResources().getStringArray(R.array.circle_array)));
			activity.selectedItems.add(0, selectedItem);
		} 
		else if(activity.selectedItems.size() == 1) {
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			activity.selectedItems.add(1, selectedItem);
			// Shown as "operator (circle)", e.g. taps on X then Y give "X (Y)", the same form the
			// lookup callback writes.
			activity.operatorInput.setText(activity.selectedItems.get(0)+ " ("+ activity.selectedItems.get(1)+")");
			activity.operator = activity.selectedItems.get(0);
			activity.circle   = activity.selectedItems.get(1);
			activity.selectedItems.clear();
		}
	}
}
