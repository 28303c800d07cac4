/*
 * Maps one favorite or order entry between JSON and fields under the keys ModuleID, ModuleName,
 * Count and URL, using the parent class's helpers to read and write.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 我的收藏/订单的一项
 */
public class PersonalCenterFavoriteItemInfo extends PersonalCenterObject {

	public int mModuleID;			//模块ID
	public String mModuleName;		//模块名称
	public int mCount;				//数量
	public String mURL;				//链接

	public static PersonalCenterObject fromJSONObject(JSONObject json_value) {
		PersonalCenterFavoriteItemInfo ret_object = new PersonalCenterFavoriteItemInfo();
		ret_object.mModuleID = getIntegerFromJSONObject("ModuleID", json_value);
		ret_object.mModuleName = (String)getFieldFormJSONObject("ModuleName", json_value);
		ret_object.mCount = getIntegerFromJSONObject("Count", json_value);
		ret_object.mURL = (String)getFieldFormJSONObject("URL", json_value);
		return ret_object;
	}

	/**
	 * Writes the same four keys that fromJSONObject reads.
	 */
	public JSONObject toJSONObject() {
		HashMap<String, Object> dic = new HashMap<String, Object>();
		putValueForMap("ModuleID", mModuleID, dic);
		putValueForMap("ModuleName", mModuleName, dic);
		putValueForMap("Count", mCount, dic);
		putValueForMap("URL", mURL, dic);
		return new JSONObject(dic);
	}
}
