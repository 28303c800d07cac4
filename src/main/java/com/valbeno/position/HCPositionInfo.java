/*
 * City entry with an ID, a name and a display flag; the no-argument constructor leaves mShow false
 * along with its default city.
 */
package com.valbeno.position;

/**
 * 城市位置信息
 */
public class HCPositionInfo {

	public int mCityID;			//城市ID
	public String mCityName;	//城市名称
	public boolean mShow;		//是否显示

	//未保存城市时为默认城市南京（省份城市表 res/xml/position.xml）
	public HCPositionInfo() {
		mCityID = 1;
		mCityName = "南京";
	}

	public HCPositionInfo(int cityID, String cityName, boolean show) {
		mCityID = cityID;
		mCityName = cityName;
		mShow = show;
	}
}
