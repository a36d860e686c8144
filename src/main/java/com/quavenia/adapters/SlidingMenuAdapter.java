/*
 * Adapter for a sliding menu backed by a list of TitleIcon items, where each row shows the item's
 * icon resource and title. A row layout is inflated only when convertView is null. No holder is
 * kept, so findViewById runs on every call.
 */
package com.quavenia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.model.TitleIcon;

import java.util.ArrayList;

/**
 *@see BaseAdapter
 *
 */
public final class SlidingMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TitleIcon> items;

	public SlidingMenuAdapter(Context context, ArrayList<TitleIcon> items) {
		super();

		this.context = context;
		this.items = items;

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so an item's id changes if the list is reordered or items
		// are inserted before it.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.custom_sliding_view, parent, false);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

		imageView.setImageResource(items.get(position).getIcon());
		txtTitle.setText(items.get(position).getTitle());

		return convertView;
	}

}
