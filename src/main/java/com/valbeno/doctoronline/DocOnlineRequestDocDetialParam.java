/*
 * Request body that adds a numeric doctorID to the superclass's common fields; because the field
 * is an int, it is sent as 0 when never set.
 */
package com.valbeno.doctoronline;

import com.valbeno.healthmms.HealthMmsRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情、预填订单、门诊时间的请求参数
 */
public class DocOnlineRequestDocDetialParam extends HealthMmsRequestParam {
	public int doctorID;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = super.toJSONObject();
		try {
			obj.put("doctorID", doctorID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
