/*
 * Builds the request body for one talk's content: the base keys plus ClientGuid, UserId and
 * TalksID.
 */
package com.valbeno.healthlisten;

import org.json.JSONException;
import org.json.JSONObject;

public class HLRequestGetDetailParam extends HLRequestParam{
	public String mDeviceID = null;
	public String mUserID = null;
	public int mTalksID;
	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		
		try {
			jo.put("ClientGuid",mDeviceID);
			jo.put("UserId",mUserID);
			// TalksID is sent as a string, so 7 becomes "7"; the detail list request sends TalksID
			// as a number instead.
			jo.put("TalksID", String.valueOf(mTalksID));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
