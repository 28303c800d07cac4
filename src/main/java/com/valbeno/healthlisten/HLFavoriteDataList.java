/*
 * Holds one process-wide favorites list, stored by reference and null until setFavoriteList is
 * called.
 */
package com.valbeno.healthlisten;

import java.util.List;

// 我的收藏列表，单例模式
public class HLFavoriteDataList {
	private static HLFavoriteDataList instance = new HLFavoriteDataList();
	private List<HLInfo> favoriteList = null;

	private HLFavoriteDataList() {
	}

	public static HLFavoriteDataList getSigleton() {
		return instance;
	}

	public void setFavoriteList(List<HLInfo> list) {
		this.favoriteList = list;
	}
}
