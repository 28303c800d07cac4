package com.valbeno.util;

/**
 * 频道的一项：标题、说明与图标
 */
public class MainChannelDrawerItem {
	private String title;
	private String info;
	private int icon;

	public MainChannelDrawerItem(String title, String info, int icon) {
		this.title = title;
		this.info = info;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public int getIcon() {
		return icon;
	}
}
