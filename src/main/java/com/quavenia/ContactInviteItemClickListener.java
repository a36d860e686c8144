/*
 * Handles a tap on a contact row. It swaps the row's invite button for an "invited" marker and
 * appends the contact's mobile to a comma-separated invitedContacts preference. It then starts an
 * InviteRequestTask, which reads the contact back from the activity's shared fields, so those
 * fields must be set before the task starts.
 */
package com.quavenia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ContactInviteItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsListActivity activity;

    ContactInviteItemClickListener(final ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        final TextView inviteButton = (TextView) view.findViewById(R.id.invite_button);
        inviteButton.setVisibility(View.GONE);
        final TextView invitedPlaceHolder = (TextView) view.findViewById(R.id.contact_invited);
        invitedPlaceHolder.setVisibility(View.VISIBLE);
        // The position indexes activity.contacts directly, so that list must keep the same order
        // as the adapter's rows.
        this.activity.selectedContact = this.activity.contacts.get(position);
        this.activity.invitedContacts = this.activity.prefs.getString("invitedContacts", "");
        this.activity.editor = this.activity.prefs.edit();
        // An empty stored value means there are no earlier invites, so no leading comma is
        // written; for example "" then "555" gives "555", and a later "777" gives "555,777".
        if ("".equals(this.activity.invitedContacts)) {
            this.activity.editor.putString("invitedContacts", this.activity.selectedContact.getMobile());
        } else {
            this.activity.editor.putString("invitedContacts", this.activity.invitedContacts + "," + this.activity.selectedContact.getMobile());
        }
        this.activity.editor.commit();
        new InviteRequestTask(this).execute();
    }
}
