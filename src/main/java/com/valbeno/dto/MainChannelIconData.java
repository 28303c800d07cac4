/*
 * Keeps one shared list of integer channel icons. The eager static instance is created at class
 * load and returned to every getSigleton caller.
 */
package com.valbeno.dto;

import java.util.ArrayList;
import java.util.List;

public class  MainChannelIconData {
	private static  MainChannelIconData instance = new  MainChannelIconData();
	private List<Integer> main_channel_icons;

	private MainChannelIconData() {
		this.main_channel_icons = new ArrayList<Integer>();
	}

	public static  MainChannelIconData getSigleton() {
		return instance;
	}

	/**
	 * Returns the live list, not a copy, so edits by one caller affect every other caller.
	 */
	public List<Integer> getMain_channel_icons() {
		return main_channel_icons;
	}

	public void setMain_channel_icons(List<Integer> main_channel_icons) {
		this.main_channel_icons = main_channel_icons;
	}
	/**
	 * Clears the list and then nulls it, so the getter returns null until setMain_channel_icons
	 * supplies a new list.
	 */
	public void clean(){
		if(main_channel_icons!=null)
			main_channel_icons.clear();
		main_channel_icons = null;
	}
}
