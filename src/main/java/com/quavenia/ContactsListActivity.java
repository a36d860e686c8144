/*
 * Shows the contacts passed in the "contacts" extra, a ContactList, in a list view through
 * ContactsAdapter, and sends item taps to ContactInviteItemClickListener with this activity.
 * onCreate first requires a login and loads the session email and password, the device id and the
 * "InvitedPref" preferences into fields. The home button returns to TabsActivity with the
 * "showTab2" extra.
 */
package com.quavenia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.quavenia.adapters.ContactsAdapter;
import com.quavenia.contacts.Contact;
import com.quavenia.contacts.ContactList;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactsListActivity extends AppCompatActivity {
	private SessionManager session;



	/**
	 * Set in onCreate from the intent extra, and it is the same list the adapter shows.
	 */
	ArrayList<Contact> contacts;
	Contact selectedContact;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String invitedContacts;
	HttpURLConnection inviteConnection;
	String email;
	String password;
	String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The login check runs before the user details are read.
		session = new SessionManager(getApplicationContext());
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        email = user.get("email");
        password = user.get("pwd");
        
        deviceId = QuaveniaUtils.getDeviceId(getApplicationContext());

		

		setContentView(R.layout.fragment_contacts_list);
		// Only the preferences are opened here, and the editor field is not created in this
		// method.
		prefs = getApplicationContext().getSharedPreferences(
				"InvitedPref", Context.MODE_PRIVATE);


		// The extra must be present. If it is missing, this gives null and the getContacts call
		// throws.
		ContactList list = (ContactList) getIntent().getSerializableExtra(
				"contacts");
		contacts = list.getContacts();
		ContactsAdapter adapter = new ContactsAdapter(this,
				R.layout.contacts_list_item, contacts);
		ListView contactsListView = (ListView) findViewById(R.id.listView1);
		contactsListView.setAdapter(adapter);

		contactsListView
				.setOnItemClickListener(new ContactInviteItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contacts_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			final Intent intent = new Intent(this, TabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The extra asks TabsActivity for its second tab, and the activities above it are
			// cleared.
			intent.putExtra("showTab2","showtab2");
			 startActivity(intent);
			
		}
		return super.onOptionsItemSelected(item);
	}

}
