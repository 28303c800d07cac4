/*
 * Base of every request body: holds version and clientType, sets their defaults in the
 * constructor, and turns them into a two-key JSON object that subclasses extend with their own
 * keys. Field reads and writes go through SQAObject's static helpers.
 */
package com.valbeno.healthlisten;

import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

public class HLRequestParam extends HLObject{
	
	public String version;
	public String clientType;
	public HLRequestParam(){
		this.version = "1.0.0";
		this.clientType = "CT_Android";
	}
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLRequestParam msg = new HLRequestParam();
		msg.version = (String)SQAObject.getFieldFormJSONObject("version",jasonObject);
		msg.clientType = (String)SQAObject.getFieldFormJSONObject("clientType",jasonObject);
		return msg;
	}
	public JSONObject toJSONObject(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		SQAObject.putValueForMap("version", this.version, map);
		SQAObject.putValueForMap("clientType", this.clientType, map);
		return new JSONObject(map);
	}
}
