/*
 * Adapter that shows each PlanInfo as a row with its description and amount. A row view is
 * inflated, with its two text views cached in a PlansViewHolder, only when convertView is null.
 * Recycled views give back the holder from their tag and have both texts overwritten.
 */
package com.quavenia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.model.PlanInfo;

import java.util.List;

/**
 *@see ArrayAdapter
 *
 */
public final class PlansAdapter extends ArrayAdapter<PlanInfo> {
	
	/**
	 * @param context
	 * @param resource
	 * @param items
	 */
	public PlansAdapter(Context context, int resource,List<PlanInfo> items) {
		super(context, resource, items);
		this.context = context;
	}

	private Context context;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		PlanInfo p = getItem(position);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		PlansViewHolder holder;
		if (convertView == null) {
			// With a null root, the item layout's root layout parameters are not resolved against
			// the list at inflation time.
			convertView = mInflater.inflate(R.layout.browse_plans_list_item, null);
			holder = new PlansViewHolder(this);
			holder.planDes = (TextView) convertView.findViewById(R.id.plan_des);
			holder.planAmt = (TextView) convertView.findViewById(R.id.plan_amt);
			convertView.setTag(holder);
		}
		else{
			holder = (PlansViewHolder)convertView.getTag();
		}
		
		holder.planDes.setText(p.getPlanDes());
		holder.planAmt.setText(p.getPlanAmt());
		
		return convertView;
	}

}
