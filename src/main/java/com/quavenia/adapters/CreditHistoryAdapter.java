/*
 * Adapter that shows each Transaction as a row of id, amount, HTML-formatted description and time.
 * A new view is inflated, with its text views cached in a CreditHistoryViewHolder, only when
 * convertView is null. Otherwise the holder is taken from the view's tag, so every field is
 * overwritten on each call.
 */
package com.quavenia.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.model.Transaction;

import java.util.List;

/**
 *@see ArrayAdapter
 *
 */
public final class CreditHistoryAdapter extends ArrayAdapter<Transaction>{
	
	Context context;
	List<Transaction> items;
	

	public CreditHistoryAdapter(Context context, int viewResourceId,List<Transaction> items) {
		super(context, viewResourceId, items);
		this.items=items;
		this.context = context;
	}		

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		
		Transaction tran= getItem(position);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		CreditHistoryViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.credit_history_list_item,
					parent, false);
			holder = new CreditHistoryViewHolder(this);
			holder.tid = (TextView) convertView.findViewById(R.id.crdtTid);
			holder.amount = (TextView) convertView.findViewById(R.id.crdtAmt);
			holder.description=(TextView)convertView.findViewById(R.id.crdtDes);
			holder.date=(TextView)convertView.findViewById(R.id.crdtDate);
			convertView.setTag(holder);
		} else {
			holder = (CreditHistoryViewHolder) convertView.getTag();
		}

		// Concatenating with "" makes setText take a string whatever type the getters return; an
		// int passed alone would be read as a resource id.
		holder.tid.setText("" + tran.getTid());
		holder.amount.setText("" + tran.getAmt());
		holder.description.setText(Html.fromHtml(tran.getDes()));
		holder.date.setText(tran.getTime());
		return convertView;
	}

	/**
	 * Every row is disabled, so no row can be clicked or selected.
	 */
	@Override
	public final boolean isEnabled(int position) {
		return false;
	}		
	
}
