/*
 * Shares one process-wide list of detail items; the getter returns the stored list itself, and it
 * is null until setDetailItemList is called.
 */
package com.valbeno.healthlisten;

import java.util.List;

// 播放页的健听列表，单例模式
public class HLDetailItemDataList {
	private static HLDetailItemDataList instance = new HLDetailItemDataList();
	private List<HLDetailItemModel> detailItemList = null;

	private HLDetailItemDataList() {
	}

	public static HLDetailItemDataList getSigleton() {
		return instance;
	}

	public List<HLDetailItemModel> getDetailItemList() {
		return detailItemList;
	}

	public void setDetailItemList(List<HLDetailItemModel> list) {
		this.detailItemList = list;
	}
}
