/*
 * Groups the YYPCFavPeicanListData lists under one date string; this is the value
 * YYPCFavByDateData stores.
 */
package com.valbeno.yypc;

import java.util.ArrayList;
import java.util.List;

public class YYPCFavPeicanByDateInfo {
	public List<YYPCFavPeicanListData> mPeicanList = new ArrayList<YYPCFavPeicanListData>();
	public String mDate;

	public YYPCFavPeicanByDateInfo(){}
	/**
	 * Stores the caller's list reference as given, so later changes through either reference show
	 * in both; a null argument replaces the default empty list.
	 */
	public YYPCFavPeicanByDateInfo(List<YYPCFavPeicanListData> peicanlist, String date) {
		super();
		this.mPeicanList = peicanlist;
		this.mDate = date;
	}
	public List<YYPCFavPeicanListData> getPeicanList(){
		return mPeicanList;
	}	
	public String getDate(){
		return mDate;
	}
}
