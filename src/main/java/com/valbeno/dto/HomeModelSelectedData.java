/*
 * Keeps one shared list of selected model strings. The eager static instance is built when the
 * class loads, and every getSigleton caller receives that same object.
 */
package com.valbeno.dto;

import java.util.ArrayList;

public class HomeModelSelectedData {
	private static HomeModelSelectedData instance = new HomeModelSelectedData();
	private ArrayList<String> channel_sel_model;

	private HomeModelSelectedData() {
		this.channel_sel_model = new ArrayList<String>();
	}

	public static HomeModelSelectedData getSigleton() {
		return instance;
	}

	/**
	 * Returns the live list rather than a copy, so one caller's additions are visible to every
	 * other caller.
	 */
	public ArrayList<String> getChannel_sel_model() {
		return channel_sel_model;
	}

	public void setChannel_sel_model(ArrayList<String> channel_sel_model) {
		this.channel_sel_model = channel_sel_model;
	}
	/**
	 * Empties the list and then drops it, so the getter returns null until a new list is set. Any
	 * caller still holding the old list sees it emptied.
	 */
	public void clean(){
		if(channel_sel_model!=null)
			channel_sel_model.clear();
		channel_sel_model = null;
	}
}
