/*
 * A server reply's status code and message, read from the JSON keys "Code" and "Msg" and written
 * back under the same keys.
 */
package com.valbeno.doctoronline.basic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DocOnlineResponseResult  extends DocOnlineObject {
	public String code = null;
	public String resultMessage = null;
	
	public static DocOnlineObject fromJSONObject(JSONObject jsonObejct) {
		DocOnlineResponseResult result = new DocOnlineResponseResult();
        // A missing or non-integer Code yields -1 from the helper, so code becomes the string
        // "-1".
        result.code = Integer.toString(DocOnlineObject.getIntegerFromJSONObject("Code", jsonObejct));
        result.resultMessage = (String) DocOnlineObject.getFieldFormJSONObject("Msg", jsonObejct);
        return result;
	 }
	
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> map = new HashMap<String, Object>();
	    // Because code is held as a String, toJSONObject writes "Code" as a JSON string rather
	    // than a number.
	    DocOnlineObject.putValueForMap("Code", code,
	    		map);
	    DocOnlineObject.putValueForMap("Msg", resultMessage,
	    		map);
	    return new JSONObject(map);
	}
}
