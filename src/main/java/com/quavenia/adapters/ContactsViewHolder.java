package com.quavenia.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one contact row. A fresh holder is made for every row built.
 */
final class ContactsViewHolder {
	TextView name;
	/** Associated adapter object.**/
	final ContactsAdapter adapter;
	TextView mobile;
	ImageView photo;
	TextView inviteButton;
	TextView invitedLabel;
	
	/**
	 * Takes instance of ContactsAdapter.
	 * @param adapter
	 */
	ContactsViewHolder(ContactsAdapter adapter){
		this.adapter = adapter;
	}
}
