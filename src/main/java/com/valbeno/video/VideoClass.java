/*
 * Maps one talk class between its JSON form and four string fields. fromJSONObject reads
 * TalksClassID as an integer and stores its decimal text, so toJSONObject, which writes the same
 * four keys through putValueForMap, sends the ID back out as a string.
 */
package com.valbeno.video;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoClass extends VideoObject {

	public String TalksClassID;
	public String TalksClassTitle;
	public String TalksClassInfo;
	public String TalksClassImage;
	

	/**
	 * Declared as returning VideoObject, so callers such as VideoClassResponseResult cast the
	 * result.
	 */
	public static VideoObject fromJSONObject(JSONObject json){
		
		VideoClass videoClass = new VideoClass();
		
		videoClass.TalksClassID = Integer.toString(getIntegerFromJSONObject("TalksClassID", json));
		videoClass.TalksClassTitle = (String) getFieldFormJSONObject("TalksClassTitle", json);
		videoClass.TalksClassInfo = (String) getFieldFormJSONObject("TalksClassInfo", json);
		videoClass.TalksClassImage = (String) getFieldFormJSONObject("TalksClassImage", json);
		
		return videoClass;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> jsonMap = new HashMap<String, Object>();
		putValueForMap("TalksClassID", TalksClassID, jsonMap);
		putValueForMap("TalksClassTitle", TalksClassTitle, jsonMap);
		putValueForMap("TalksClassInfo", TalksClassInfo, jsonMap);
		putValueForMap("TalksClassImage", TalksClassImage, jsonMap);
		
		return new JSONObject(jsonMap);
	}
	
	
}
