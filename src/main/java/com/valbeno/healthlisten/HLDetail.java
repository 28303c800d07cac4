/*
 * Carries one talk's detail as six strings, read from and written back to the same JSON keys.
 * Content maps to TalksContent and the comment to UComment, so renaming a key on one side breaks
 * the round trip.
 */
package com.valbeno.healthlisten;

import java.util.HashMap;

import org.json.JSONObject;

// 一条健听的详情：标题、图片、音频文件、时长、内容与用户评论标记
public class HLDetail extends HLObject{
	public String mTalksTitle;
	public String mTalksImage;
	public String mTalksFile;
	public String mTalksTime;
	public String mContent;
	public String mComment;
	public static HLObject fromJSONObject(JSONObject jo){
		HLDetail msg = new HLDetail();
		// Each cast assumes getFieldFormJSONObject returns a String or null for this key; any
		// other type throws ClassCastException.
		msg.mTalksTitle = (String)HLObject.getFieldFormJSONObject("TalksTitle", jo);
		msg.mTalksImage = (String)HLObject.getFieldFormJSONObject("TalksImage", jo);
		msg.mTalksFile = (String)HLObject.getFieldFormJSONObject("TalksFile", jo);
		msg.mTalksTime = (String)HLObject.getFieldFormJSONObject("TalksTime", jo);
		msg.mContent = (String)HLObject.getFieldFormJSONObject("TalksContent", jo);
		msg.mComment = (String)HLObject.getFieldFormJSONObject("UComment", jo);
		return msg;
	}
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HLObject.putValueForMap("TalksTitle",this.mTalksTitle,map);
		HLObject.putValueForMap("TalksImage",this.mTalksImage,map);
		HLObject.putValueForMap("TalksFile",this.mTalksFile,map);
		HLObject.putValueForMap("TalksTime",this.mTalksTime,map);
		HLObject.putValueForMap("TalksContent",this.mContent,map);
		HLObject.putValueForMap("UComment",this.mComment,map);
		return new JSONObject(map);
	}
}
