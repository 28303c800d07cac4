/*
 * Holds the three feedback fields and turns them into a JSON object under the keys "Content",
 * "Contact" and "UserID". The engine sends this JSON as the request's action parameter.
 */
package com.valbeno.set;

import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackRequestParam extends SQAObject{
	public String contact = null;
	public String content = null;
	public String userId = null; 
	
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> tmp_map = new HashMap<String, Object>();
		putValueForMap("Content", content, tmp_map);
		putValueForMap("Contact", contact, tmp_map);
		putValueForMap("UserID", userId, tmp_map);
		return new JSONObject(tmp_map);
	}

}
