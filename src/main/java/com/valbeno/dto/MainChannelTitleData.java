/*
 * Keeps one shared list of channel title strings. The eager static instance is created at class
 * load and returned to each getSigleton caller.
 */
package com.valbeno.dto;

import java.util.ArrayList;
import java.util.List;

public class MainChannelTitleData {
	private static MainChannelTitleData instance = new MainChannelTitleData();
	private List<String> main_channel_titles;

	private MainChannelTitleData() {
		this.main_channel_titles = new ArrayList<String>();
	}

	public static MainChannelTitleData getSigleton() {
		return instance;
	}

	/**
	 * Returns the live list, not a copy, so edits made through it are shared process-wide.
	 */
	public List<String> getMain_channel_titles() {
		return main_channel_titles;
	}

	public void setMain_channel_titles(List<String> main_channel_titles) {
		this.main_channel_titles = main_channel_titles;
	}
	/**
	 * Clears the list and then nulls it, so the getter returns null until setMain_channel_titles
	 * is called again.
	 */
	public void clean(){
		if(main_channel_titles!=null)
			main_channel_titles.clear();
		main_channel_titles = null;
	}
}
