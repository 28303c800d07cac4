/*
 * Order submission body: the superclass's common fields plus the int doctorID and the UserTel,
 * SerItems, PayMoney, HZName, Ask, HZRelation and BLImgUrl strings. PayMoney is sent as text, not
 * as a number. Any string left null is omitted, because JSONObject.put with a null value removes
 * the key.
 */
package com.valbeno.doctoronline;

import com.valbeno.healthmms.HealthMmsRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单的请求参数
 */
public class DocOnlineRequestSubmitOrderParam extends HealthMmsRequestParam {
	public int doctorID;
	public String UserTel;
	public String SerItems;
	public String PayMoney;
	public String HZName;
	public String Ask;
	public String HZRelation;
	public String BLImgUrl;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = super.toJSONObject();
		try {
			obj.put("doctorID", doctorID);
			obj.put("UserTel", UserTel);
			obj.put("SerItems", SerItems);
			obj.put("PayMoney", PayMoney);
			obj.put("HZName", HZName);
			obj.put("Ask", Ask);
			obj.put("HZRelation", HZRelation);
			obj.put("BLImgUrl", BLImgUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
