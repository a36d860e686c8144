/*
 * Immutable pairing of a title string with an int icon, fixed at construction.
 */
package com.quavenia.model;

public final class TitleIcon {
	private String title;
	private int icon;
	
	public TitleIcon(String title, int icon){
		this.title = title;
		this.icon = icon;
	}
	
	public int getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
}
