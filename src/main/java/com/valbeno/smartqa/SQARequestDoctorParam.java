/*
 * Request parameters for a doctor query: the base client fields plus one "Value" entry.
 */
package com.valbeno.smartqa;

import org.json.JSONException;
import org.json.JSONObject;

public class SQARequestDoctorParam extends SQARequestParam {
	public String requestValue = null;
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		try {
			// A null requestValue leaves no "Value" key, because org.json's put removes a key
			// whose value is null.
			jsonObject.put("Value", requestValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
