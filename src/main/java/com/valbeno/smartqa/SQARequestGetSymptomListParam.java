/*
 * Request parameters for listing symptoms, adding partsId, gendar and side filters to the base
 * client fields.
 */
package com.valbeno.smartqa;

import org.json.JSONException;
import org.json.JSONObject;

public class SQARequestGetSymptomListParam extends SQARequestParam {
	public String partsId = null;
	public String gendar = null;
	public String side = null;
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = super.toJSONObject();
		try {
			// A null filter is left out of the JSON, because org.json's put drops a key whose
			// value is null.
			obj.put("partsId", partsId);
			obj.put("gendar", gendar);
			obj.put("side", side);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
