/*
 * Parses pre-filled order data. The service items reuse the detail parser's list helper, and the
 * Relation entries are read as strings in array order.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预填订单结果：服务项目（ServiceList）与患者关系（Relation）
 */
public class DocOnlineResponseOrderPreInfoResult extends DocOnlineResponseResult {
	public List<DoctorServiceItem> serviceItemList;
	public ArrayList<String> relationList;

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseOrderPreInfoResult result = new DocOnlineResponseOrderPreInfoResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONObject value = jsonObject.optJSONObject("resultValue");
		// Both lists stay null when resultValue is not an object; when it is, each list is
		// non-null even if its array is missing.
		if (value != null) {
			result.serviceItemList = DocOnlineResponseDocDetialResult.getServiceList(value.optJSONArray("ServiceList"));
			JSONArray relation = value.optJSONArray("Relation");
			result.relationList = new ArrayList<String>();
			for (int i = 0; relation != null && i < relation.length(); i++) {
				// optString turns a non-string entry into its text form, so the number 3 becomes
				// "3".
				result.relationList.add(relation.optString(i));
			}
		}
		return result;
	}
}
