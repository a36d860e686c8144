/*
 * Serializable wrapper that stores the given Contact list by reference and returns that same list.
 */
package com.quavenia.contacts;

import java.io.Serializable;
import java.util.ArrayList;

public final class ContactList implements Serializable{
	private ArrayList<Contact> contacts;
	public ContactList(ArrayList<Contact> contacts) {
		this.contacts = contacts;
	}

	public ArrayList<Contact> getContacts() {
		return contacts;
	}
}
