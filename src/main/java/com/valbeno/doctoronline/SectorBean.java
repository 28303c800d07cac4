/*
 * Maps a section record to and from JSON. fromJSONObject reads SectionID and SectionName with
 * optString, so a missing key gives an empty string instead of an exception. toJSONObject writes
 * both fields back into a map through putValueForMap.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 科室对象
 */
public class SectorBean extends DocOnlineObject {

	public String SectionID;
	public String SectionName;

	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json) {
		SectorBean bean = new SectorBean();
		bean.SectionID = json.optString("SectionID");
		bean.SectionName = json.optString("SectionName");
		return bean;
	}

	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("SectionID", SectionID, hashMap);
		DocOnlineObject.putValueForMap("SectionName", SectionName, hashMap);
		return new JSONObject(hashMap);
	}
}
