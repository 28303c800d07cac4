/*
 * Adds the home-page fields to the base version and clientType: display size, video type,
 * recommend and class flags, and the user identifiers.
 */
package com.valbeno.video;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页信息请求参数
 */
public class VideoTopInfoParam extends VideoRequestParam {
	
	// 用户GUID
	public String ClientGuid;
	// 用户ID
	public String UserId;
	// 首页视频显示数量
	public int TopSize;
	// 影视类型
	public int TalksType;
	// 是否为用户推荐
	public int IsRecommend;
	// 是否返回分类信息
	public int IsClass;
	@Override
	public JSONObject toJSONObject() {
		// The four int fields are always sent, as 0 when unset; a null UserId or ClientGuid
		// removes that key.
		JSONObject jsonObject = super.toJSONObject();
		try {
			jsonObject.put("TopSize", TopSize);
			jsonObject.put("TalksType", TalksType);
			jsonObject.put("IsRecommend", IsRecommend);
			jsonObject.put("IsClass", IsClass);
			jsonObject.put("UserId", UserId);
			jsonObject.put("ClientGuid", ClientGuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
