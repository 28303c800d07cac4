/*
 * Holds one process-wide cover list of HLInfo entries, stored by reference.
 */
package com.valbeno.healthlisten;

import java.util.List;

// 首页滚动播放的健听列表，单例模式
public class HLCoverDataList {
	private static HLCoverDataList instance = new HLCoverDataList();
	private List<HLInfo> coverList = null;

	private HLCoverDataList() {
	}

	public static HLCoverDataList getSigleton() {
		return instance;
	}

	public void setCoverList(List<HLInfo> list) {
		this.coverList = list;
	}

	public void clean() {
		if (this.coverList != null) {
			// This also empties the list object the caller passed to setCoverList, since the same
			// reference was kept.
			this.coverList.clear();
		}
		this.coverList = null;
	}
}
