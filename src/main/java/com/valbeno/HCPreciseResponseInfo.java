/*
 * Holds token response fields but reads and writes only token_type, access_token and refresh_token
 * as JSON; the other fields are left untouched.
 */
package com.valbeno;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HCPreciseResponseInfo extends HCObject {
	public String token_type = null;
	public String access_token = null;
	public String expires_in = null;
	public String refresh_token = null;
	public String user_id = null;
	public String userId = null;
	public String mobile = null;

	@Override
	public JSONObject toJSONObject() {
		final Map<String, Object> dict = new HashMap<String, Object>();
		
		// Null fields are omitted from the output rather than written as JSON null.
		map_setObjectOrNull(dict, "token_type", token_type);
		map_setObjectOrNull(dict, "access_token", access_token);
		map_setObjectOrNull(dict, "refresh_token", refresh_token);
		
		return new JSONObject(dict);
	}

	@Override
	public boolean initFromJSONObject(JSONObject jsonObject) {
		// A missing key gives null, while a non-string value makes the cast throw
		// ClassCastException.
		token_type = (String) json_getObjectOrNull(jsonObject, "token_type");
		access_token = (String) json_getObjectOrNull(jsonObject, "access_token");
		refresh_token = (String) json_getObjectOrNull(jsonObject, "refresh_token");
		return true;
	}

}
