/*
 * Base request parameters. Subclasses call this toJSONObject first and add their own keys, so
 * their request JSON also carries version and clientType.
 */
package com.valbeno.video;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoRequestParam extends VideoObject {

	
	// 软件版本号
	public String version = "1.0.0";
	// 客户端类型
	public String clientType = "CT_Android";
	/**
	 * Fields absent from obj become null and replace the defaults; toJSONObject then leaves those
	 * keys out.
	 */
	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoRequestParam ret = new VideoRequestParam();
		ret.version = (String) VideoRequestParam.getFieldFormJSONObject("version", obj);
		ret.clientType = (String) VideoRequestParam.getFieldFormJSONObject("clientType", obj);
		return ret;
	}
	@Override
	public JSONObject toJSONObject() {
		Map<String, Object> map = new HashMap<String, Object>();
		putValueForMap("version", version, map);
		putValueForMap("clientType", clientType, map);
		return new JSONObject(map);
	}
}
