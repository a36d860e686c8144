/*
 * Adapter that shows each TransactionStatus as a row of id, amount, HTML description, time and a
 * coloured status line. Views are inflated and cached in a DebitHistoryViewHolder only when
 * convertView is null. Later calls reuse the holder from the view's tag and overwrite all five
 * fields.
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
import com.quavenia.model.TransactionStatus;

import java.util.List;

/**
 *@see ArrayAdapter
 *
 */
public final class DebitHistoryAdapter extends ArrayAdapter<TransactionStatus>{
	
	Context context;
	List<TransactionStatus> items;
	

	public DebitHistoryAdapter(Context context, int viewResourceId,List<TransactionStatus> items) {
		super(context, viewResourceId, items);
		this.items=items;
		this.context = context;
	}		

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		
		TransactionStatus tran= getItem(position);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		DebitHistoryViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.debit_history_list_item,
					parent, false);
			holder = new DebitHistoryViewHolder(this);
			holder.tid = (TextView) convertView.findViewById(R.id.dbtTid);
			holder.amount = (TextView) convertView.findViewById(R.id.dbtAmt);
			holder.description=(TextView) convertView.findViewById(R.id.dbtDes);
			holder.date=(TextView)convertView.findViewById(R.id.dbtDate);
			holder.status=(TextView)convertView.findViewById(R.id.dbt_status);
			convertView.setTag(holder);
		} else {
			holder = (DebitHistoryViewHolder) convertView.getTag();
		}

		holder.tid.setText(tran.getTid());
		holder.amount.setText("" + tran.getAmt());
		holder.description.setText(Html.fromHtml(tran.getDes()));
		holder.date.setText(tran.getTime());
		// Only "Success", "Refunded" and "Pending" give a status line, each in its own font colour
		// through Html.fromHtml. The comparison is case-sensitive, so "success" or any other value
		// gives an empty line. That empty line also clears the status left on a recycled row.
		String statusText="";
		if(tran.getStatus().equals("Success")){
			statusText="Status : <font color=\"#49a208\">Success</font>";
		}
		else if(tran.getStatus().equals("Refunded")){
			statusText="Status : <font color=\"#e02f2f\">Refunded</font>";
		}
		else if(tran.getStatus().equals("Pending")){
			statusText="Status : <font color=\"#eba40d\">Pending</font>";
		}
		holder.status.setText(Html.fromHtml(statusText));
		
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
