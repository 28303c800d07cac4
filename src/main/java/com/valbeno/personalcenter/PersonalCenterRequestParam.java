/*
 * Carries the client identity common to every personal-center request; each subclass calls
 * super.toJSONObject() first and then puts its own keys onto the object it returns.
 */
package com.valbeno.personalcenter;

import com.valbeno.HCRequestParam;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 个人中心的请求参数
 */
public class PersonalCenterRequestParam extends PersonalCenterObject {

	public String version;				// 软件版本号
	public String clientType;			// 客户端类型
	public String clientGuid;			// 客户端唯一标识
	public String clientVersion;		// 客户端版本
	public String userId;				// 用户ID
	public String type;					// 时间戳

	/**
	 * Copies defaults from a fresh HCRequestParam, so each param object starts with the client
	 * identity already filled in.
	 */
	public PersonalCenterRequestParam() {
		HCRequestParam requestParam = new HCRequestParam();

		version = requestParam.version;
		clientType = requestParam.clientType;
		clientGuid = requestParam.clientGuid;
		clientVersion = requestParam.clientVersion;
		userId = requestParam.userId;
		type = requestParam.type;
	}

	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("Version", version, map);
		putValueForMap("ClientType", clientType, map);
		putValueForMap("ClientGuid", clientGuid, map);
		putValueForMap("ClientVersion", clientVersion, map);
		putValueForMap("UserId", userId, map);
		putValueForMap("type", type, map);
		// A new JSONObject is built on each call, so subclass additions never change these fields.
		return new JSONObject(map);
	}
}
