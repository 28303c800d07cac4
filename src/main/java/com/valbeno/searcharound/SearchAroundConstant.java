package com.valbeno.searcharound;

import java.util.ArrayList;

import com.baidu.mapapi.model.LatLng;

/**
 * 周边查各界面共用的数据
 */
public class SearchAroundConstant {
	// 最近一次查询的结果，详情界面按位置读取
	public static ArrayList<GeoInfo> lastInfoList = new ArrayList<GeoInfo>();
	// 我的位置
	public static LatLng myLocationLL;
}
