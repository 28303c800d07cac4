/*
 * Request body for cancelling an order: the superclass builds the JSON object with the common
 * fields, and this adds OrderID to it.
 */
package com.valbeno.doctoronline;

import com.valbeno.healthmms.HealthMmsRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单的请求参数
 */
public class DocOnlineRequestCancelOrderParam extends HealthMmsRequestParam {
	public String orderID;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = super.toJSONObject();
		try {
			obj.put("OrderID", orderID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
