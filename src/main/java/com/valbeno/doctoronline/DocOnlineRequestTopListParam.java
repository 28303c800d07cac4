/*
 * Paging request body: PageSize and PageIndex are added after the superclass's common fields, and
 * the doctor search request extends it further. Both are sent as 0 if never set.
 */
package com.valbeno.doctoronline;

import com.valbeno.healthmms.HealthMmsRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页请求参数（名医列表、订单列表、收藏列表共用）
 */
public class DocOnlineRequestTopListParam extends HealthMmsRequestParam {
	public int PageSize;
	public int PageIndex;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = super.toJSONObject();
		try {
			obj.put("PageSize", PageSize);
			obj.put("PageIndex", PageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
