package com.quavenia.adapters;

import android.widget.TextView;

/**
 * Caches the two text views of a plan row. Stored as the row view's tag.
 */
final class PlansViewHolder {
	TextView planDes;
	/** Associated adapter object.**/
	final PlansAdapter adapter;
	TextView planAmt;
	
	/**
	 * Takes instance of PlansAdapter.
	 * @param adapter
	 */
	PlansViewHolder(PlansAdapter adapter){
		this.adapter = adapter;
	}
}
