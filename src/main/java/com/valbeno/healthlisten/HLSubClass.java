/*
 * Converts one talk entry between its server JSON keys (TalksID, TalksTitle and so on) and public
 * string fields, reading and writing through the HLObject helpers.
 */
package com.valbeno.healthlisten;

import java.util.HashMap;

import org.json.JSONObject;

// 栏目或搜索列表中的一条健听
public class HLSubClass extends HLObject{
	public String id;
	public String title;
	public String info;
	public String imgUrl;
	public String fileUrl;
	public String pCount;
	public String uComment;
	public String time;
	public String classid;
	/**
	 * TalksID, PCount and TalksClassID are read as ints and stored as decimal strings, so a
	 * TalksID of 42 becomes "42"; the other keys are cast straight to String.
	 */
	public static HLObject fromJSONObject(JSONObject jo){
		HLSubClass msg = new HLSubClass();
		msg.id = Integer.toString(HLObject.getIntegerFromJSONObject("TalksID", jo));
		msg.title=(String)HLObject.getFieldFormJSONObject("TalksTitle", jo);
		msg.info=(String)HLObject.getFieldFormJSONObject("TalksInfo", jo);
		msg.imgUrl=(String)HLObject.getFieldFormJSONObject("TalksImage", jo);
		msg.fileUrl=(String)HLObject.getFieldFormJSONObject("TalksFile", jo);
		msg.pCount=Integer.toString(HLObject.getIntegerFromJSONObject("PCount", jo));
		msg.uComment=(String)HLObject.getFieldFormJSONObject("UComment", jo);
		msg.time=(String)HLObject.getFieldFormJSONObject("TalksTime", jo);
		msg.classid=Integer.toString(HLObject.getIntegerFromJSONObject("TalksClassID", jo));
		return msg;
	}
	
	@Override

	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HLObject.putValueForMap("TalksID",this.id,map);
		HLObject.putValueForMap("TalksTitle",this.title,map);
		HLObject.putValueForMap("TalksInfo",this.info,map);
		HLObject.putValueForMap("TalksImage",this.imgUrl,map);
		HLObject.putValueForMap("TalksFile",this.fileUrl,map);
		HLObject.putValueForMap("PCount",this.pCount,map);
		HLObject.putValueForMap("UComment",this.uComment,map);
		HLObject.putValueForMap("TalksTime",this.time,map);
		HLObject.putValueForMap("TalksClassID",this.classid,map);
		return new JSONObject(map);
	}

}
