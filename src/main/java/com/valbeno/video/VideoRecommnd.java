/*
 * Maps one recommended-video record between JSON and public String fields: fromJSONObject reads
 * the server fields, and toJSONObject writes the non-null ones back under the same keys.
 */
package com.valbeno.video;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoRecommnd extends VideoObject {
	public String TalksID ;
	public String TalksTitle;
	public String TalksInfo;
	public String TalksImage;
	public String TalksFile;
	public String PCount;
	public String UComment;
	public String TalksTime;
	public String TalksClassID;
	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoRecommnd ret = new VideoRecommnd();
		// TalksID, PCount and TalksClassID are read as ints and stored as text; a missing or
		// non-integer value becomes "-1", and TalksID 42 becomes "42".
		ret.TalksID = Integer.toString(VideoRecommnd.getIntegerFromJSONObject("TalksID", obj));
		// The cast expects JSON strings for these fields; a missing or JSON null field leaves the
		// member null.
		ret.TalksTitle = (String) VideoRecommnd.getFieldFormJSONObject("TalksTitle", obj);
		ret.TalksInfo = (String) VideoRecommnd.getFieldFormJSONObject("TalksInfo", obj);
		ret.TalksImage = (String) VideoRecommnd.getFieldFormJSONObject("TalksImage", obj);
		ret.TalksFile = (String) VideoRecommnd.getFieldFormJSONObject("TalksFile", obj);
		ret.PCount = Integer.toString(VideoRecommnd.getIntegerFromJSONObject("PCount", obj));
		ret.UComment = (String) VideoRecommnd.getFieldFormJSONObject("UComment", obj);
		ret.TalksTime = (String) VideoRecommnd.getFieldFormJSONObject("TalksTime", obj);
		ret.TalksClassID = Integer.toString(VideoRecommnd.getIntegerFromJSONObject("TalksClassID", obj));
		return ret;
	}
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The numeric fields go back out as strings, so a TalksID of 42 read in is written as
		// "42"; null members are omitted.
		putValueForMap("TalksID", TalksID, map);
		putValueForMap("TalksTitle", TalksTitle, map);
		putValueForMap("TalksInfo", TalksInfo, map);
		putValueForMap("TalksImage", TalksImage, map);
		putValueForMap("TalksFile", TalksFile, map);
		putValueForMap("PCount", PCount, map);
		putValueForMap("UComment", UComment, map);
		putValueForMap("TalksTime", TalksTime, map);
		putValueForMap("TalksClassID", TalksClassID, map);

		return new JSONObject(map);
	}
}
