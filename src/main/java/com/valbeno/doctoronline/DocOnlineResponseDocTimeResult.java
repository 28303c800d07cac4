/*
 * Parses the doctor's clinic and online time response into two lists of MenzOnlineTime. Both lists
 * start empty and are replaced only when resultValue is an object, so this parser never leaves
 * them null.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生门诊与在线时间结果，resultValue 含 MZTime 与 OLTime 两个数组
 */
public class DocOnlineResponseDocTimeResult extends DocOnlineResponseResult {
	public List<MenzOnlineTime> mzTimeList = new ArrayList<MenzOnlineTime>();
	public List<MenzOnlineTime> olTimeList = new ArrayList<MenzOnlineTime>();

	public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
		DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jsonObject);
		DocOnlineResponseDocTimeResult result = new DocOnlineResponseDocTimeResult();
		result.code = baseResult.code;
		result.resultMessage = baseResult.resultMessage;
		JSONObject value = jsonObject.optJSONObject("resultValue");
		if (value != null) {
			result.mzTimeList = getTimeList(value.optJSONArray("MZTime"));
			result.olTimeList = getTimeList(value.optJSONArray("OLTime"));
		}
		return result;
	}

	/**
	 * Shared with the detail parser; a missing array gives an empty list, and elements are parsed
	 * in array order.
	 */
	static ArrayList<MenzOnlineTime> getTimeList(JSONArray array) {
		ArrayList<MenzOnlineTime> list = new ArrayList<MenzOnlineTime>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add((MenzOnlineTime) MenzOnlineTime.fromJSONObject(array.optJSONObject(i)));
		}
		return list;
	}
}
