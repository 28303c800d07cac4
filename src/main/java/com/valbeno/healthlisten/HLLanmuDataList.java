/*
 * Process-wide singleton holding a reference to one list of HLSubClass, set by the search screen
 * from its loaded results.
 */
package com.valbeno.healthlisten;

import java.util.List;

// 健听内容列表，单例模式
public class HLLanmuDataList {
	private static HLLanmuDataList instance = new HLLanmuDataList();
	
	// 存储内容列表
	private List<HLSubClass> lanmuDataList = null;
	
	
	private HLLanmuDataList() {
		
	}
	
	public static HLLanmuDataList getSigleton() {
		return instance;
	}
	
	public List<HLSubClass> getLanmuList() {
		return lanmuDataList;
	}
	
	public void setLanmuList(List<HLSubClass> lanmuDataList) {
		this.lanmuDataList = lanmuDataList;
	}
	
	/**
	 * Returns null rather than throwing when the list is unset or the position is out of range.
	 */
	public HLSubClass getLanmuData(int position) {
		HLSubClass res = null;
		try {
			res = lanmuDataList.get(position);
		} catch (Exception e) {
		}
		return res;
	}
	
	public int size() {
		if (lanmuDataList == null) return 0;
		return lanmuDataList.size();
	}
	
	/**
	 * Empties the caller's own list object, not a copy, then drops the reference.
	 */
	public void clean() {
		if (lanmuDataList != null)
			lanmuDataList.clear();
		lanmuDataList = null;
	}
	
}
