package com.quavenia.contacts;

import java.io.Serializable;

/**
 * No setters or constructor, so the fields stay null unless set by deserialization or reflection.
 */
public final class Contact implements Serializable{
	private String name, mobile,imageUri;
	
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
