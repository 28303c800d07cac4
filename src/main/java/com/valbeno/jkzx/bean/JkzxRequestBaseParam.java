/*
 * Base for request parameters, holding the client identity fields that every subclass serializes.
 * Subclasses call toJSONObject here and then add their own keys.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.ValbeNoApplication;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveRequestParam;

import java.util.HashMap;

import org.json.JSONObject;

public class JkzxRequestBaseParam extends HealthReserveObject {

	public String clientGuid;
	public String clientType;
	public String version;
	
	/**
	 * The device id is read from the application's static field when the object is constructed, so
	 * a later change to that field does not reach existing instances.
	 */
	public JkzxRequestBaseParam() {
		String deviceId = ValbeNoApplication.HC_DEVICEID;
		this.version = "1.0.0";
		this.clientType = "CT_Android";
		this.clientGuid = deviceId;
	}
	
	/**
	 * Reads the same three keys that toJSONObject writes. It returns a HealthReserveRequestParam
	 * instance, so callers must not cast the result to this class.
	 */
	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveRequestParam params = new HealthReserveRequestParam();

		params.version = (String) SQAObject.getFieldFormJSONObject(
				"Version", json);
		params.clientType = (String) SQAObject.getFieldFormJSONObject(
				"ClientType", json);
		params.clientGuid = (String) SQAObject.getFieldFormJSONObject(
				"did", json);
		
		return params;
	}

	@Override
	public JSONObject toJSONObject() {
		// The wire keys Version, ClientType and did differ from the field names, and a renamed key
		// here must also change in fromJSONObject.
		HashMap<String, Object> map = new HashMap<String, Object>();
		SQAObject.putValueForMap("Version", this.version, map);
		SQAObject.putValueForMap("ClientType", this.clientType, map);
		SQAObject.putValueForMap("did", this.clientGuid, map);
		return new JSONObject(map);
	}
}
