/*
 * Builds the class-list request body: the base version and clientType keys plus ClientGuid and
 * UserId; with org.json, a null field leaves its key out.
 */
package com.valbeno.healthlisten;

import org.json.JSONException;
import org.json.JSONObject;

public class HLRequestGetClassListParam extends HLRequestParam{
	public String mDeviceID = null;
	public String mUserID = null;

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		
		try {
			jo.put("ClientGuid",mDeviceID);
			jo.put("UserId",mUserID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
