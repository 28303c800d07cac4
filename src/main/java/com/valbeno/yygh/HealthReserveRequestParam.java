/*
 * Base request body sent with every call: client identity fields seeded from HCRequestParam, plus
 * hospital, channel, terminal and phone fields. Subclasses call super.toJSONObject() and add their
 * own keys to the object it returns.
 */
package com.valbeno.yygh;

import com.valbeno.HCRequestParam;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

public class HealthReserveRequestParam extends HealthReserveObject{
	public String version;
	public String clientType;
	public String clientVersion;
	public String clientGuid;
	public String userId;
	public int hospitalId;
	public String channelId;
	public String terminalId;
	public String phoneNbr;
	public String type;
	
	/**
	 * Six client fields are copied from a fresh HCRequestParam; the other four get 0 or "" so they
	 * are never null here.
	 */
	public HealthReserveRequestParam(){
		HCRequestParam param = new HCRequestParam();
		
		version = param.version;
		clientType = param.clientType;
		userId = param.userId;
		clientGuid = param.clientGuid;
		clientVersion = param.clientVersion;
		type = param.type;
		hospitalId = 0;
		channelId = "";
		terminalId = "";
		phoneNbr = "";
	}
	
	/**
	 * Starts from the constructor defaults and overwrites the six client fields; hospital,
	 * channel, terminal and phone keep their defaults because they are not read.
	 */
	public static HealthReserveObject fromJSONObject(JSONObject jsonobj){
		HealthReserveRequestParam reqParam = new HealthReserveRequestParam();
		
		reqParam.version = (String)SQAObject.getFieldFormJSONObject("Version", jsonobj);
		reqParam.clientType = (String)SQAObject.getFieldFormJSONObject("ClientType", jsonobj);
		reqParam.clientGuid = (String)SQAObject.getFieldFormJSONObject("ClientGuid", jsonobj);
		reqParam.userId = (String)SQAObject.getFieldFormJSONObject("UserId", jsonobj);
		reqParam.clientVersion = (String)SQAObject.getFieldFormJSONObject("ClientVersion", jsonobj);
		reqParam.type = (String)SQAObject.getFieldFormJSONObject("type", jsonobj);
		
		return reqParam;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		SQAObject.putValueForMap("Version", version, map);
		SQAObject.putValueForMap("ClientType", clientType, map);
		SQAObject.putValueForMap("ClientVersion", clientVersion, map);
		SQAObject.putValueForMap("ClientGuid", clientGuid, map);
		SQAObject.putValueForMap("UserId", userId, map);
		SQAObject.putValueForMap("HospitalId", hospitalId, map);
		SQAObject.putValueForMap("ChnanelId", channelId, map);
		SQAObject.putValueForMap("TerminalId", terminalId, map);
		SQAObject.putValueForMap("PhoneNbr", phoneNbr, map);
		SQAObject.putValueForMap("type", type, map);
		// Subclasses add to this object, and a subclass key such as HospitalId or PhoneNbr
		// replaces the value written here.
		return new JSONObject(map);
	}
}
