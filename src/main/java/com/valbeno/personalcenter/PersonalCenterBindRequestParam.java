/*
 * Builds the push-binding request by adding the user, channel and device fields to the parent's
 * JSON object.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterBindRequestParam extends PersonalCenterRequestParam {

	public int mUserId;				//用户ID
	public String mChannelId;		//推送设置绑定的ChannelId
	public String mPushUserId;		//推送设置绑定的PushUserId
	public String mJGUserId;		//极光推送设置绑定的PushUserId
	public short mIsBind;			//是否绑定
	public int mWay;            //设备类型标识
	
	public JSONObject toJSONObject()
	{	
		JSONObject json_object = super.toJSONObject();
		
		try {
			json_object.put("UserId", this.mUserId);
			json_object.put("ChannelId", this.mChannelId);
			json_object.put("PushUserId", this.mPushUserId);
			// The bind flag is sent under the key AddOrRemove.
			json_object.put("AddOrRemove", this.mIsBind);
			json_object.put("JGUserId", this.mJGUserId);
			json_object.put("way", this.mWay);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return json_object;
	}
}
