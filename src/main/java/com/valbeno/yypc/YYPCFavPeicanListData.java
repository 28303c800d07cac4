/*
 * Pairs an int mCaterID with its list of YYPCFavDishInfo entries, one level below
 * YYPCFavPeicanByDateInfo.
 */
package com.valbeno.yypc;

import java.util.ArrayList;
import java.util.List;

public class YYPCFavPeicanListData {
    public int mCaterID;
	public List<YYPCFavDishInfo> mDishList = new ArrayList<YYPCFavDishInfo>();
	public YYPCFavPeicanListData(){}
	
	/**
	 * Keeps the passed list itself rather than a copy; the no-arg constructor starts with a fresh
	 * empty list instead.
	 */
	public YYPCFavPeicanListData(int caterID, List<YYPCFavDishInfo> dishlist) {
		super();
		this.mCaterID = caterID;
		this.mDishList = dishlist;
	}
	public int getCaterID(){
		return mCaterID;
	}	
	public List<YYPCFavDishInfo> getDishList(){
		return mDishList;
	}
}
