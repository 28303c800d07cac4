/*
 * Talk-class request parameters: the base fields from VideoRequestParam plus UserId, ClientGuid
 * and TalksType.
 */
package com.valbeno.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoClassParam extends VideoRequestParam {

	public String UserId;
	public String ClientGuid;
	public int TalksType;
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		// A failing put is logged and the JSON is returned with the keys added so far.
		try {
			json.put("UserId", UserId);
			json.put("ClientGuid", ClientGuid);
			json.put("TalksType", TalksType);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
}
