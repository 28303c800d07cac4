/*
 * Maps the "Code" and "Msg" reply fields to and from JSON; Code is read as an integer and kept as
 * its decimal string, so toJSONObject writes it back as a string.
 */
package com.valbeno.healthlisten;

import java.util.HashMap;

import org.json.JSONObject;

// 所有应答的公共部分：Code 与 Msg
public class HLResponseResult extends HLObject{
	public String code = null;
	public String resultMessage = null;
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLResponseResult msg = new HLResponseResult();
		msg.code = Integer.toString(HLObject.getIntegerFromJSONObject("Code", jasonObject));
		msg.resultMessage = (String)HLObject.getFieldFormJSONObject("Msg", jasonObject);
		return msg;
	}
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HLObject.putValueForMap("Code",this.code,map);
		HLObject.putValueForMap("Msg",this.resultMessage,map);
		return new JSONObject(map);
	}
}
