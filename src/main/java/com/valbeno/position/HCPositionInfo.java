package com.valbeno.position;

/**
 * 城市位置信息
 */
public class HCPositionInfo {

	public int mCityID;			//城市ID
	public String mCityName;	//城市名称
	public boolean mShow;		//是否显示

	public HCPositionInfo() {
	}

	public HCPositionInfo(int cityID, String cityName, boolean show) {
		mCityID = cityID;
		mCityName = cityName;
		mShow = show;
	}
}
