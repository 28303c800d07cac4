/*
 * Maps a feedback reply's code and message to and from JSON under the keys "Code" and "Msg".
 * toJSONObject writes this object's two fields. fromJSONObject reads them back into a new
 * SQAResponseResult.
 */
package com.valbeno;

import com.valbeno.smartqa.SQAObject;
import com.valbeno.smartqa.SQAResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackResponse extends SQAObject {
	public String code = null; 
	public String resultMessage = null;
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> tmp_map = new HashMap<String, Object>();
		putValueForMap("Code", code, tmp_map);
		putValueForMap("Msg", resultMessage, tmp_map);
		return new JSONObject(tmp_map);
	}
	public static SQAObject fromJSONObject(JSONObject jobject) {
		SQAResponseResult tmp_obj = new SQAResponseResult();
		// The integer code is stored as its decimal string; for example, "Code": 0 becomes "0".
		tmp_obj.code = Integer.toString(SQAObject.getIntegerFromJSONObject("Code", jobject));
		tmp_obj.resultMessage = (String) SQAObject.getFieldFormJSONObject("Msg", jobject);
		return tmp_obj;
	} 

}
