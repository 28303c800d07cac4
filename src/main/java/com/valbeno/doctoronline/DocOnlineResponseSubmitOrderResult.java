/*
 * Parses the submit-order response into the new order id and the payment URL taken from
 * resultValue.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import org.json.JSONObject;

/**
 * 提交订单结果：订单号与支付地址（含 OrderId=）
 */
public class DocOnlineResponseSubmitOrderResult extends DocOnlineResponseResult {
	public String orderID;
	public String payUrl;

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseSubmitOrderResult result = new DocOnlineResponseSubmitOrderResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONObject value = jsonObject.optJSONObject("resultValue");
		// Both fields stay null when resultValue is missing, and become empty strings when the
		// object lacks either key.
		if (value != null) {
			result.orderID = value.optString("OrderID");
			result.payUrl = value.optString("PayUrl");
		}
		return result;
	}
}
