/*
 * Holds one search entry: its name, an integer type, a PNodeValue string and its position in a
 * list, set by the constructor or the public fields.
 */
package com.valbeno.yypc.data;

public class YYPCSearchPersonalInfo {
	public String mName;
	public int mType;
	public String mPNodeValue;
	public int mListPos;
	
	public YYPCSearchPersonalInfo() {
		
	}
	
	public YYPCSearchPersonalInfo(String Name,int Type,String PNodeValue, int listPos) {
		mName = Name;
		mType = Type;
		mPNodeValue = PNodeValue;
		mListPos = listPos;
	}
	
	public String getName() {
		return mName;
	}
	public int getType() {
		return mType;
	}
	public String getPNodeValue() {
		return mPNodeValue;
	}
	public int getListPos() {
		return mListPos;
	}
}
