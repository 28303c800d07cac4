/*
 * Parses the doctor list response: after the base code and message are copied, each element of the
 * resultValue array becomes a DoctorInfoBean, kept in array order.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生列表结果（名医、搜索、收藏共用），resultValue 为医生数组
 */
public class DocOnlineResponseTopListResult extends DocOnlineResponseResult {
	public List<DoctorInfoBean> docList;

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseTopListResult result = new DocOnlineResponseTopListResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONArray valueArray = jsonObject.optJSONArray("resultValue");
		// docList stays null when resultValue is missing or is not an array, and becomes an empty
		// list for an empty array, so callers must check for null first.
		if (valueArray != null) {
			result.docList = new ArrayList<DoctorInfoBean>();
			for (int i = 0; i < valueArray.length(); i++) {
				result.docList.add((DoctorInfoBean) DoctorInfoBean.fromJSONObject(valueArray.optJSONObject(i)));
			}
		}
		return result;
	}
}
