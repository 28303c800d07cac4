/*
 * Common client fields sent with every request. The constructor copies version, client type, user
 * id, client version, guid and type from a new HCRequestParam, and toJSONObject writes them under
 * keys such as "ClientVersion" and "UserId". Each request subclass calls super.toJSONObject() and
 * adds its own keys to the object it gets back, so these fields appear in every request.
 * fromJSONObject reads the same keys back into a new instance.
 */
package com.valbeno.healthmms;

import com.valbeno.HCRequestParam;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthMmsRequestParam extends HealthMmsObject {

	public String version;
	public String clientType;
	public String userId;
	public String clientVersion;
	public String clientGuid;
	public String type;
	
	/**
	 * The defaults are whatever a new HCRequestParam holds when this object is built; later
	 * changes to HCRequestParam do not reach objects that already exist.
	 */
	public HealthMmsRequestParam(){
		HCRequestParam param = new HCRequestParam();
		
		version = param.version;
		clientType = param.clientType;
		userId = param.userId;
		clientVersion= param.clientVersion;
		clientGuid = param.clientGuid;
		type = param.type;
		
	}
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{
		// The new instance starts with the constructor's defaults, and each field is then replaced
		// by whatever SQAObject.getFieldFormJSONObject returns for its key.
		HealthMmsRequestParam requestParam = new HealthMmsRequestParam();
		requestParam.version = (String) SQAObject.getFieldFormJSONObject("Version", pjson);
		requestParam.clientType = (String) SQAObject.getFieldFormJSONObject("ClientType", pjson);
		requestParam.clientVersion = (String) SQAObject.getFieldFormJSONObject("ClientVersion", pjson);
		requestParam.clientGuid = (String) SQAObject.getFieldFormJSONObject("ClientGuid", pjson);
		requestParam.userId = (String) SQAObject.getFieldFormJSONObject("UserId", pjson);	
		requestParam.type = (String) SQAObject.getFieldFormJSONObject("type", pjson);	
		return requestParam;
	}
	public JSONObject toJSONObject() {
		Map<String, Object> parmMap = new HashMap<String, Object>();

		// The key "type" is lowercase, unlike the other keys, and fromJSONObject reads the same
		// lowercase key.
		SQAObject.putValueForMap("ClientVersion", clientVersion, parmMap);
		SQAObject.putValueForMap("Version", version, parmMap);
		SQAObject.putValueForMap("ClientType", clientType, parmMap);
		SQAObject.putValueForMap("ClientGuid", clientGuid, parmMap);
		SQAObject.putValueForMap("UserId", userId, parmMap);
		SQAObject.putValueForMap("type", type, parmMap);
		
		// Returns a new JSONObject, which subclasses then fill with their own keys.
		return new JSONObject(parmMap);

	}
	
}
