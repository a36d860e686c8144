/*
 * Serializable holder of a contact's name, mobile number and image URI, set once in the
 * constructor and read through getters.
 */
package com.quavenia.contacts;

import java.io.Serializable;

public final class Contact implements Serializable{
	private String name, mobile,imageUri;
	public Contact(String name, String mobile, String imageUri) {
		this.name = name;
		this.mobile = mobile;
		this.imageUri = imageUri;
	}
	
	public String getImageUri() {
		return imageUri;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
}
