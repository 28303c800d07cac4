package com.valbeno.util;

/**
 * 推荐应用列表项: 标题、简介和图标资源
 */
public class RecAppListItem {
	private String title;
	private String info;
	private int icon;

	public RecAppListItem(String title, String info, int icon) {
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
