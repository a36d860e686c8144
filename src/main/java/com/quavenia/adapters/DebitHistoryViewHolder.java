package com.quavenia.adapters;

import android.widget.TextView;

/**
 * Caches the five text views of a debit row, including status. Stored as the row's tag.
 */
final class DebitHistoryViewHolder {
	TextView tid;
	TextView status;
	/** Associated adapter object.**/
	final DebitHistoryAdapter adapter;
	TextView amount;
	TextView description;
	TextView date;
	
	/**
	 * Takes instance of DebitHistoryAdapter.
	 * @param adapter
	 */
	DebitHistoryViewHolder(DebitHistoryAdapter adapter){
		this.adapter = adapter;		
	}

	
}
