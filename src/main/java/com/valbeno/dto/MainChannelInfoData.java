/*
 * Keeps one shared list of channel info strings. The eager static instance is created at class
 * load, and all getSigleton callers share it.
 */
package com.valbeno.dto;

import java.util.ArrayList;
import java.util.List;

public class MainChannelInfoData {
	private static MainChannelInfoData instance = new MainChannelInfoData();
	private List<String> main_channel_infos;

	private MainChannelInfoData() {
		this.main_channel_infos = new ArrayList<String>();
	}

	public static MainChannelInfoData getSigleton() {
		return instance;
	}

	/**
	 * Returns the live list, not a copy, so changes are seen by every holder.
	 */
	public List<String> getMain_channel_infos() {
		return main_channel_infos;
	}

	public void setMain_channel_infos(List<String> main_channel_infos) {
		this.main_channel_infos = main_channel_infos;
	}
	/**
	 * Clears the list and then nulls it, so the getter returns null until setMain_channel_infos
	 * supplies a replacement.
	 */
	public void clean(){
		if(main_channel_infos!=null)
			main_channel_infos.clear();
		main_channel_infos = null;
	}
}
