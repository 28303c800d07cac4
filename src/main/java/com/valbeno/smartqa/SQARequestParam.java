/*
 * Base class of the request parameter classes: it holds client identity and version fields, fills
 * them with defaults from HCRequestParam when constructed, and converts them to or from JSON.
 * Subclasses call super.toJSONObject() and then add their own keys.
 */
package com.valbeno.smartqa;

import com.valbeno.HCRequestParam;

import java.util.HashMap;

import org.json.JSONObject;

public class SQARequestParam extends SQAObject {
	public String version;
	public String clientType;
	public String clientGuid;
	public String clientVersion;
	public String userId;
	public String type;
	
	/**
	 * Copies each default from a fresh HCRequestParam, so a new request carries the client
	 * identity without further setup.
	 */
	public SQARequestParam() {
		// set the default value
		HCRequestParam tempParam = new HCRequestParam();
		this.version = tempParam.version;
		this.clientType = tempParam.clientType;
		this.clientGuid = tempParam.clientGuid;
		this.userId = tempParam.userId;
		this.clientVersion = tempParam.clientVersion;
		this.type = tempParam.type;
	}

	/**
	 * Builds a request from JSON, reading each field with the same key that toJSONObject writes.
	 */
	static public SQAObject fromJSONObject(JSONObject obj){
		SQARequestParam ret = new SQARequestParam();
		ret.version = (String)SQAObject.getFieldFormJSONObject( "version", obj);
		ret.clientType = (String)SQAObject.getFieldFormJSONObject( "clientType", obj);
		ret.clientVersion = (String)SQAObject.getFieldFormJSONObject( "ClientVersion", obj);
		ret.clientGuid = (String)SQAObject.getFieldFormJSONObject( "clientGuid", obj);
		ret.userId = (String)SQAObject.getFieldFormJSONObject("userId", obj );
		ret.type = (String)SQAObject.getFieldFormJSONObject("type", obj );
		return ret;
	}
	
	@Override
	public JSONObject toJSONObject() {
		// Fields are collected in a HashMap through putValueForMap before being wrapped, so the
		// key order of the resulting JSON is not fixed.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		SQAObject.putValueForMap( "version", version, hash);
		SQAObject.putValueForMap("clientType", clientType, hash);
		SQAObject.putValueForMap("clientGuid", clientGuid, hash);
		// The key is "ClientVersion" with a capital C, matching fromJSONObject; renaming only one
		// side would break round trips.
		SQAObject.putValueForMap("ClientVersion", clientVersion, hash);
		SQAObject.putValueForMap( "userId", userId, hash);
		SQAObject.putValueForMap( "type", type, hash);
		return new JSONObject(hash);
	}
}
