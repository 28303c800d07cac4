/*
 * Parses the order list response: after the base code and message are copied, each element of the
 * resultValue array becomes an OrderInfoBean, kept in array order.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表结果，resultValue 为订单数组
 */
public class DocOnlineResponseOrderListResult extends DocOnlineResponseResult {
	public List<OrderInfoBean> orderList;

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseOrderListResult result = new DocOnlineResponseOrderListResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONArray valueArray = jsonObject.optJSONArray("resultValue");
		// orderList stays null when resultValue is missing or is not an array, and becomes an
		// empty list for an empty array, so callers must check for null before iterating.
		if (valueArray != null) {
			result.orderList = new ArrayList<OrderInfoBean>();
			for (int i = 0; i < valueArray.length(); i++) {
				result.orderList.add((OrderInfoBean) OrderInfoBean.fromJSONObject(valueArray.optJSONObject(i)));
			}
		}
		return result;
	}
}
