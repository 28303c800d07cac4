/*
 * Pairs an integer ID with a title. Both fields are package-private and set by the constructor.
 */
package com.valbeno.dto;

public class MainMenus {
	public MainMenus(int i, String string) {
		this.id = i;
		this.title = string;
	}

	int id;
	String title;

}
