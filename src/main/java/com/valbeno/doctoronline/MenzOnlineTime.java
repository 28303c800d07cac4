/*
 * Holds one weekday's clinic schedule, with optional morning, afternoon and night slot details.
 * fromJSONObject parses each slot with MenzDetial only when that key holds a JSON object;
 * otherwise the slot stays null. toJSONObject writes the weekday and the three slots into a map.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 在线咨询医生门诊时间
 */
public class MenzOnlineTime extends DocOnlineObject{

	public String Week;  
	public MenzDetial AM;
	public MenzDetial PM;
	public MenzDetial Night;
	
	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json){
		MenzOnlineTime bean = new MenzOnlineTime();
		// The weekday is read from the key "week" as an integer and kept as its string, so 3
		// becomes "3".
		bean.Week = String.valueOf(SQAObject.getIntegerFromJSONObject("week", json));
		if(json.optJSONObject("AM") != null){
			bean.AM = (MenzDetial) MenzDetial.fromJSONObject(json.optJSONObject("AM"));
		}
		if(json.optJSONObject("PM") != null){
			bean.PM = (MenzDetial) MenzDetial.fromJSONObject(json.optJSONObject("PM"));
		}
		if(json.optJSONObject("Night") != null){
			bean.Night = (MenzDetial) MenzDetial.fromJSONObject(json.optJSONObject("Night"));
		}
		return bean;
	}
	
	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("Week", Week, hashMap);
		DocOnlineObject.putValueForMap("AM", AM, hashMap);
		DocOnlineObject.putValueForMap("PM", PM, hashMap);
		DocOnlineObject.putValueForMap("Night", Night, hashMap);
		return new JSONObject(hashMap);
	}
	
}
