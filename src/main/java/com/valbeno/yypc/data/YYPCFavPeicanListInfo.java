/*
 * Holds one favourited plan entry: its numeric ID, name and info text, filled field by field or
 * through the three-argument constructor.
 */
package com.valbeno.yypc.data;

public class YYPCFavPeicanListInfo {
	public int mPeicanID;
	public String mPeicanName;
	public String mPeicanInfo;
	
	public YYPCFavPeicanListInfo() {
		
	}
	
	public YYPCFavPeicanListInfo(int PeicanID,String PeicanName, String PeicanInfo) {
		mPeicanID = PeicanID;
		mPeicanName = PeicanName;
		mPeicanInfo = PeicanInfo;
	}
	
	public int getPeicanID() {
		return mPeicanID;
	}
	public String getPeicanName() {
		return mPeicanName;
	}
	public String getPeicanInfo() {
		return mPeicanInfo;
	}
	
}
