package com.quavenia.adapters;

import android.widget.TextView;

/**
 * Caches the four text views of a credit row. Kept in the row's tag.
 */
final class CreditHistoryViewHolder {
	TextView tid;
	/** Associated adapter object.**/
	final CreditHistoryAdapter adapter;
	TextView amount;
	TextView description;
	TextView date;

	/**
	 * Takes instance of CreditHistoryAdapter.
	 * @param adapter
	 */
	CreditHistoryViewHolder(CreditHistoryAdapter adapter){
		this.adapter = adapter;
	}
}
