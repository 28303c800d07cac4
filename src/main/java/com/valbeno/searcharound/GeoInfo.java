/*
 * One nearby place from the search-around results; fromJSONObject builds it from a server JSON
 * object, and the getters expose the fields used for display and mapping.
 */
package com.valbeno.searcharound;

import org.json.JSONObject;

/**
 * 周边查的一个地点（医院、诊所、药店）
 */
public class GeoInfo {
	public int mhosId;				// 地点ID
	public String mhosName;			// 名称
	public String mhosDegree;		// 等级
	public int mhosReserveId;		// 预约挂号的医院ID，没有时为0
	public String mhosCity;			// 城市代码
	public String mhosTel;			// 电话
	public String mhosAddress;		// 地址
	public double mhoslat;			// 纬度
	public double mhoslng;			// 经度
	public double mhosdistance;		// 距离（公里）

	/**
	 * Missing keys fall back to org.json defaults: 0 for ints, an empty string for strings and NaN
	 * for Lat and Lng. Distance alone defaults to 0. The return type is Object, so callers must
	 * cast.
	 */
	public static Object fromJSONObject(JSONObject jsObject) {
		GeoInfo info = new GeoInfo();
		info.mhosId = jsObject.optInt("ID");
		info.mhosName = jsObject.optString("Name");
		info.mhosDegree = jsObject.optString("Degree");
		info.mhosReserveId = jsObject.optInt("ReserveID");
		info.mhosCity = jsObject.optString("City");
		info.mhosTel = jsObject.optString("Tel");
		info.mhosAddress = jsObject.optString("Address");
		info.mhoslat = jsObject.optDouble("Lat");
		info.mhoslng = jsObject.optDouble("Lng");
		info.mhosdistance = jsObject.optDouble("Distance", 0);
		return info;
	}

	public String getMhosName() {
		return mhosName;
	}

	public String getMhosDegree() {
		return mhosDegree;
	}

	public String getMhosAddress() {
		return mhosAddress;
	}

	public double getMhoslat() {
		return mhoslat;
	}

	public double getMhoslng() {
		return mhoslng;
	}
}
