/*
 * One service item a doctor offers. The static parser reads five keys from JSON, and toJSONObject
 * passes the same five keys and fields to putValueForMap, so both directions use the same key
 * names.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 医生的服务项目
 */
public class DoctorServiceItem extends DocOnlineObject {

	public String SerItemName;
	public int ItemID;
	public String Cost;
	public String CostDesc;
	public String DisCost;

	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json) {
		DoctorServiceItem bean = new DoctorServiceItem();
		bean.SerItemName = json.optString("SerItemName");
		// optInt gives 0 when ItemID is missing or not numeric, while the cost fields stay as
		// text.
		bean.ItemID = json.optInt("ItemID");
		bean.Cost = json.optString("Cost");
		bean.CostDesc = json.optString("CostDesc");
		bean.DisCost = json.optString("DisCost");
		return bean;
	}

	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("SerItemName", SerItemName, hashMap);
		DocOnlineObject.putValueForMap("ItemID", ItemID, hashMap);
		DocOnlineObject.putValueForMap("Cost", Cost, hashMap);
		DocOnlineObject.putValueForMap("CostDesc", CostDesc, hashMap);
		DocOnlineObject.putValueForMap("DisCost", DisCost, hashMap);
		return new JSONObject(hashMap);
	}
}
