/*
 * Parses the doctor detail response. The code and message come from the base parser. When
 * resultValue is an object, it becomes one DoctorDetialBean holding the basic info, service items,
 * clinic and online time lists, and the favorite flag.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生详情结果：resultValue 含 BaseInfo、ServiceList、MZTime、OLTime、IsFav
 */
public class DocOnlineResponseDocDetialResult extends DocOnlineResponseResult {
	public DoctorDetialBean docDetial;

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseDocDetialResult result = new DocOnlineResponseDocDetialResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONObject value = jsonObject.optJSONObject("resultValue");
		if (value != null) {
			DoctorDetialBean bean = new DoctorDetialBean();
			// basicInfo stays null when BaseInfo is absent, and the detail screen treats that as
			// no data.
			if (value.optJSONObject("BaseInfo") != null) {
				bean.basicInfo = (DoctorInfoBean) DoctorInfoBean.fromJSONObject(value.optJSONObject("BaseInfo"));
			}
			bean.serviceItemList = getServiceList(value.optJSONArray("ServiceList"));
			bean.mzTimeList = DocOnlineResponseDocTimeResult.getTimeList(value.optJSONArray("MZTime"));
			bean.olTimeList = DocOnlineResponseDocTimeResult.getTimeList(value.optJSONArray("OLTime"));
			// optString yields an empty string when IsFav is missing.
			bean.isFav = value.optString("IsFav");
			result.docDetial = bean;
		}
		return result;
	}

	/**
	 * Package-level helper that the pre-filled order parser also uses; a null array gives an empty
	 * list, never null.
	 */
	static ArrayList<DoctorServiceItem> getServiceList(JSONArray array) {
		ArrayList<DoctorServiceItem> list = new ArrayList<DoctorServiceItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add((DoctorServiceItem) DoctorServiceItem.fromJSONObject(array.optJSONObject(i)));
		}
		return list;
	}
}
