/*
 * Adapter that renders each Contact as a row with name, mobile and photo, and marks the contacts
 * already invited. The invited list is read again on every getView call from the "invitedContacts"
 * entry of the "InvitedPref" SharedPreferences. That entry is a comma-separated list of mobile
 * numbers, compared by exact string equality.
 */
package com.quavenia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.contacts.Contact;

import java.util.List;

/**
 *@see ArrayAdapter
 *
 */
public final class ContactsAdapter extends ArrayAdapter<Contact> {
		
	/**
	 * @param context
	 * @param resource
	 * @param items
	 */
	public ContactsAdapter(Context context, int resource,List<Contact> items) {
		super(context, resource, items);
		this.context = context;
		this.prefs = context.getSharedPreferences("InvitedPref", Context.MODE_PRIVATE);
	}

	Context context;
	SharedPreferences prefs;

	/**
	 * Shared across rows. It is reset before each match loop, but only when the invited list is
	 * non-empty.
	 */
	boolean invited = false;
	String invitedContacts;
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		Contact c = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated for every row and convertView is never reused, so no visibility
		// change from another row is carried over.
		convertView = mInflater.inflate(R.layout.contacts_list_item, null);
		
		ContactsViewHolder holder = new ContactsViewHolder(this);
		holder.name = (TextView) convertView.findViewById(R.id.contact_name);
		holder.photo = (ImageView) convertView.findViewById(R.id.contact_image);
		holder.mobile=(TextView)convertView.findViewById(R.id.textView1);
		holder.inviteButton = (TextView)convertView.findViewById(R.id.invite_button);
		holder.invitedLabel=(TextView)convertView.findViewById(R.id.contact_invited);
		convertView.setTag(holder);
		//if the number is among the invited contacts in prefs, show the invited label and hide the invite button
		
		invitedContacts= this.prefs.getString("invitedContacts","");
		
		// An empty list marks no contact. For example, "111,222" marks a contact whose mobile is
		// exactly "222" but not one stored as "+222".
		if(!"".equals(invitedContacts)){
			
			String[] allInvitedContacts = invitedContacts.split(",");
			String currentContact=c.getMobile(); 

			invited =false;			
			for(int i=0;i<allInvitedContacts.length;i++){
				if(currentContact.equals(allInvitedContacts[i])){
					invited=true;
					break;
				}
			}
			
			if (invited) {				
				holder.invitedLabel.setVisibility(View.VISIBLE);
				holder.inviteButton.setVisibility(View.GONE);
			}
		}
		
		holder.name.setText(c.getName());
		holder.mobile.setText(c.getMobile());
		holder.photo.setImageURI(Uri.parse(c.getImageUri()));
		// When the contact's image URI yields no drawable, the default invite icon is shown
		// instead.
		if(holder.photo.getDrawable()==null)
		{			
			holder.photo.setImageResource(R.drawable.invite_user_icon);
		}
		
		return convertView;
	}

}
