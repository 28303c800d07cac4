/*
 * Maps one talk record between a JSONObject and eight public String fields: fromJSONObject builds
 * an instance by reading each key through inherited VideoObject helpers, and toJSONObject gathers
 * the same keys into a HashMap wrapped in a new JSONObject.
 */
package com.valbeno.video;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoDetailRecommnd extends VideoObject {
	  public String TalksID;
	  public String TalksTitle;
	  public String TalksInfo;
	  public String TalksImage;
	  public String TalksFile;
	  public String PCount;
	  public String UComment;
	  public String TalksTime;
	  
	/**
	 * Declared to return the base VideoObject, so callers who need these fields must cast the
	 * result.
	 */
	public static VideoObject fromJSONObject(JSONObject jsonObject){
		VideoDetailRecommnd recommnd = new VideoDetailRecommnd();
		// TalksID and PCount are read as integers and kept as decimal text, so 42 becomes "42";
		// toJSONObject later passes that text, not the number.
		recommnd.TalksID = Integer.toString(getIntegerFromJSONObject("TalksID", jsonObject));
		recommnd.TalksTitle = (String)getFieldFormJSONObject("TalksTitle", jsonObject);
		recommnd.TalksInfo= (String)getFieldFormJSONObject("TalksInfo", jsonObject);
		recommnd.TalksImage = (String)getFieldFormJSONObject("TalksImage", jsonObject);
		recommnd.TalksFile = (String)getFieldFormJSONObject("TalksFile", jsonObject);
		recommnd.PCount = Integer.toString(getIntegerFromJSONObject("PCount", jsonObject));
		recommnd.UComment = (String)getFieldFormJSONObject("UComment", jsonObject);
		recommnd.TalksTime = (String)getFieldFormJSONObject("TalksTime", jsonObject);
		return recommnd;
	}
	@Override
	public JSONObject toJSONObject() {
		// A HashMap keeps no insertion order, so key order in the output is not fixed.
		HashMap<String, Object> richList = new HashMap<String, Object>();
		VideoObject.putValueForMap("TalksID", TalksID, richList);
		VideoObject.putValueForMap("TalksTitle", TalksTitle, richList);
		VideoObject.putValueForMap("TalksInfo", TalksInfo, richList);
		VideoObject.putValueForMap("TalksImage", TalksImage, richList);
		VideoObject.putValueForMap("TalksFile", TalksFile, richList);
		VideoObject.putValueForMap("PCount", PCount, richList);
		VideoObject.putValueForMap("UComment", UComment, richList);
		VideoObject.putValueForMap("TalksTime", TalksTime, richList);
		return new JSONObject(richList);
	}	
}
