/*
 * Maps one category record between JSON and string fields. fromJSONObject reads four Talks* keys,
 * and toJSONObject writes the same four keys back, so both methods must keep the same key names.
 */
package com.valbeno.healthlisten;

import java.util.HashMap;

import org.json.JSONObject;

// 健听分类(栏目)，取自 "TalksClassData"
public class HLClass extends HLObject{
	public String mClassID;
	public String mClassName;
	public String mClassInfo;
	public String mClassPic;
	public static HLObject fromJSONObject(JSONObject jo){
		HLClass msg = new HLClass();
		// The integer ID is kept as text, e.g. 7 becomes "7", so toJSONObject writes it back as a
		// string rather than a number.
		msg.mClassID = Integer.toString(HLObject.getIntegerFromJSONObject("TalksClassID", jo));
		msg.mClassName = (String)HLObject.getFieldFormJSONObject("TalksClassTitle", jo);
		msg.mClassInfo = (String)HLObject.getFieldFormJSONObject("TalksClassInfo", jo);
		msg.mClassPic = (String)HLObject.getFieldFormJSONObject("TalksClassImage", jo);
		return msg;
	}
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HLObject.putValueForMap("TalksClassID",this.mClassID,map);
		HLObject.putValueForMap("TalksClassTitle",this.mClassName,map);
		HLObject.putValueForMap("TalksClassInfo",this.mClassInfo,map);
		HLObject.putValueForMap("TalksClassImage",this.mClassPic,map);
		return new JSONObject(map);
	}
}
