/*
 * Holds a list type's name and its total item count as plain get and set pairs, with no other
 * logic.
 */
package com.valbeno.jkzc.bean;

public class ListInfo {
	private String ListTypeName;
	private int TotalCount;
	
	
	
	public String getListTypeName() {
		return ListTypeName;
	}
	public void setListTypeName(String listTypeName) {
		ListTypeName = listTypeName;
	}
	
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	
	
}
