/*
 * Holds the text and image views of one offer row, so SponsorsAdapter can refill a recycled row
 * without looking its views up again.
 */
package com.quavenia.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class SponsorViewHolder {
	TextView title;
	/** Associated adapter object. **/
	final SponsorsAdapter adapter;
	TextView description;
	TextView offerType;
	TextView offerTypeDescription;
	TextView amount;
	ImageView completedIcon;
	ImageView amountTypeImage;
	ImageView image;

	/**
	 * Takes instance of SponsorsAdapter.
	 * 
	 * @param adapter
	 */
	SponsorViewHolder(SponsorsAdapter adapter) {
		this.adapter = adapter;
	}
}
