/*
 * Reads every phone row from the contacts provider, sorted by display name. Each number is reduced
 * to its digits, and rows with at least ten digits become Contact entries. The result is handed to
 * ContactsListActivity as a ContactList extra named "contacts".
 */
package com.quavenia;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.quavenia.contacts.Contact;
import com.quavenia.contacts.ContactList;

import java.util.ArrayList;

/**
 * The invite tab's INVITE button: opens ContactsListActivity with the phone's contacts that have
 * a mobile number (its last 10 digits).
 */
final class InviteContactsClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    InviteContactsClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        Cursor cursor = fragment.getActivity().getContentResolver().query(Phone.CONTENT_URI,
                new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI }, null, null, Phone.DISPLAY_NAME);
        // A null cursor skips the loop, and the screen is still opened with an empty list.
        while (cursor != null && cursor.moveToNext()) {
            // String.valueOf turns a null number into the text "null", which has no digits and is
            // then dropped. For example, "+91 98765-43210" becomes "919876543210".
            String mobile = String.valueOf(cursor.getString(1)).replaceAll("[^0-9]", "");
            if (mobile.length() >= 10) {
                // The last ten digits are kept, so "919876543210" is stored as "9876543210". A
                // contact with several numbers gives one entry per number, and a null photo URI is
                // stored as "".
                contacts.add(new Contact(cursor.getString(0), mobile.substring(mobile.length() - 10),
                        cursor.getString(2) == null ? "" : cursor.getString(2)));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The activity is started even when no contact qualified.
        fragment.startActivity(new Intent(fragment.getActivity(), ContactsListActivity.class)
                .putExtra("contacts", new ContactList(contacts)));
    }
}
