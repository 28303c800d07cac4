/*
 * One node of a category tree: an ID, a name, and a list of child nodes of the same type that the
 * no-argument constructor leaves null.
 */
package com.valbeno.yypc.data;

import java.util.List;

public class YYPCSearchCategoryListInfo {
	public String mID;
	public String mName;
	public List<YYPCSearchCategoryListInfo> mList;
	
	public YYPCSearchCategoryListInfo() {
		
	}
	
	public YYPCSearchCategoryListInfo(String id,String Name,List<YYPCSearchCategoryListInfo> list) {
		mID = id;
		mName = Name;
		mList = list;
	}
	
	public String getID() {
		return mID;
	}
	public String getName() {
		return mName;
	}
	public List<YYPCSearchCategoryListInfo> getList() {
		return mList;
	}
	
}
