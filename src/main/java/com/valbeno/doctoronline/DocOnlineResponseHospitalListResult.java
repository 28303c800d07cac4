/*
 * Parses the hospital list response: after the base code and message are copied, each element of
 * the resultValue array becomes a HospitalInfoBean, kept in array order.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院列表结果，resultValue 为医院数组
 */
public class DocOnlineResponseHospitalListResult extends DocOnlineResponseResult {
	public List<HospitalInfoBean> hospitalList;

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseHospitalListResult result = new DocOnlineResponseHospitalListResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONArray valueArray = jsonObject.optJSONArray("resultValue");
		// hospitalList stays null when resultValue is missing or is not an array, and becomes an
		// empty list for an empty array, so callers must tell the two cases apart.
		if (valueArray != null) {
			result.hospitalList = new ArrayList<HospitalInfoBean>();
			for (int i = 0; i < valueArray.length(); i++) {
				result.hospitalList.add((HospitalInfoBean) HospitalInfoBean.fromJSONObject(valueArray.optJSONObject(i)));
			}
		}
		return result;
	}
}
