/*
 * Holds the status code and message shared by service responses; result subclasses copy these two
 * fields from an instance built here.
 */
package com.valbeno.video;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoResponseResult extends VideoObject {

	
	public String code = null;
	public String resultMessage = null;
	
	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoResponseResult ret = new VideoResponseResult();
		// Code is read as an int and kept as text, so a missing Code gives "-1" and a Code of 0
		// gives "0".
		ret.code = Integer.toString(VideoResponseResult.getIntegerFromJSONObject("Code", obj));
		ret.resultMessage = (String) VideoResponseResult.getFieldFormJSONObject("Msg", obj);
		return ret;
	}
	
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> map = new HashMap<String, Object>();
		putValueForMap("Code", code, map);
		putValueForMap("Msg", resultMessage, map);
		return new JSONObject(map);
	}
}
