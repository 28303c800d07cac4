/*
 * Maps one video item from a list response between JSON and String fields; it matches
 * VideoRecommnd except that it has no TalksClassID.
 */
package com.valbeno.video;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoSubClass extends VideoObject {
	public String TalksID ;
	public String TalksTitle;
	public String TalksInfo;
	public String TalksImage;
	public String TalksFile;
	public String PCount;
	public String UComment;
	public String TalksTime;

	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoSubClass ret = new VideoSubClass();
		// TalksID and PCount arrive as ints and are kept as text, with "-1" for a missing or
		// non-integer value, so a PCount of 7 becomes "7".
		ret.TalksID = Integer.toString(VideoSubClass.getIntegerFromJSONObject("TalksID", obj));
		// These fields are cast to String, so the JSON must hold strings here; missing or JSON
		// null values stay null.
		ret.TalksTitle = (String) VideoSubClass.getFieldFormJSONObject("TalksTitle", obj);
		ret.TalksInfo = (String) VideoSubClass.getFieldFormJSONObject("TalksInfo", obj);
		ret.TalksImage = (String) VideoSubClass.getFieldFormJSONObject("TalksImage", obj);
		ret.TalksFile = (String) VideoSubClass.getFieldFormJSONObject("TalksFile", obj);
		ret.PCount = Integer.toString(VideoSubClass.getIntegerFromJSONObject("PCount", obj));
		ret.UComment = (String) VideoSubClass.getFieldFormJSONObject("UComment", obj);
		ret.TalksTime = (String) VideoSubClass.getFieldFormJSONObject("TalksTime", obj);
		return ret;
	}
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> map = new HashMap<String, Object>();
		// putValueForMap leaves out null members; TalksID and PCount are written as strings.
		putValueForMap("TalksID", TalksID, map);
		putValueForMap("TalksTitle", TalksTitle, map);
		putValueForMap("TalksInfo", TalksInfo, map);
		putValueForMap("TalksImage", TalksImage, map);
		putValueForMap("TalksFile", TalksFile, map);
		putValueForMap("PCount", PCount, map);
		putValueForMap("UComment", UComment, map);
		putValueForMap("TalksTime", TalksTime, map);

		return new JSONObject(map);
	}

	
}
