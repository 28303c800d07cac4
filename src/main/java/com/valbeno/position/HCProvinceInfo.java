/*
 * A province is only its city list; getCityList returns the live list, which loadPosList appends
 * to directly.
 */
package com.valbeno.position;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份信息：所辖城市列表
 */
public class HCProvinceInfo {

	private List<HCPositionInfo> mCityList = new ArrayList<HCPositionInfo>();

	public List<HCPositionInfo> getCityList() {
		return mCityList;
	}
}
