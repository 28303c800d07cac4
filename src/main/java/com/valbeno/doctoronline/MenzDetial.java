/*
 * Holds one clinic slot's type, site and cost. It is read with optString, so a missing key gives
 * an empty string rather than null.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 门诊时间-详细信息
 */
public class MenzDetial extends DocOnlineObject{
	
	public String mzType;
	public String site;
	public String cost;
	
	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json){
		MenzDetial bean = new MenzDetial();
		bean.mzType = json.optString("mzType");
		bean.cost = json.optString("cost");
		bean.site = json.optString("site");
		return bean;
	}
	
	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("mzType", mzType, hashMap);
		DocOnlineObject.putValueForMap("cost", cost, hashMap);
		DocOnlineObject.putValueForMap("site", site, hashMap);
		return new JSONObject(hashMap);
	}

}
