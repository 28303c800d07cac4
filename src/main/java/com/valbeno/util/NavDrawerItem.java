package com.valbeno.util;

/**
 * 左侧菜单的一项：标题与图标
 */
public class NavDrawerItem {
	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
