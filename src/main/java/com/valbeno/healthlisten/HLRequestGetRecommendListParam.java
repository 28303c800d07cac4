/*
 * Builds the home recommendation request; every int field is turned into a decimal string before
 * it is put, so an mNum of 10 goes out as "10".
 */
package com.valbeno.healthlisten;

import org.json.JSONException;
import org.json.JSONObject;

public class HLRequestGetRecommendListParam extends HLRequestParam{

	public String mDeviceID = null;
	public String mUserID = null;
	public int mNum;
	public int mType;
	public int mIsRecommend;
	public int mIsClassView;


	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		
		try {
			jo.put("ClientGuid",mDeviceID);
			jo.put("UserId",mUserID);
			// mNum is sent under the TopSize key and mIsClassView under the IsClass key.
			jo.put("TopSize",String.valueOf(mNum));
			jo.put("TalksType", String.valueOf(mType));
			jo.put("IsRecommend", String.valueOf(mIsRecommend));
			jo.put("IsClass",String.valueOf(mIsClassView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
