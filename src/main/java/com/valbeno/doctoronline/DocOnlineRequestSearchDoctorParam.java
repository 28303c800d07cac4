/*
 * Search request built on the paging request: the superclass adds PageSize and PageIndex, then
 * this adds the search type, value, hospital, section, illness and parent value. Unset int fields
 * are sent as 0. Unset string fields are left out, because JSONObject.put with a null value
 * removes the key.
 */
package com.valbeno.doctoronline;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索医生的请求参数
 */
public class DocOnlineRequestSearchDoctorParam extends DocOnlineRequestTopListParam {
	public int SearchType;
	public String SearchValue;
	public int HospitalID;
	public int SectionID;
	public String Illness;
	public String ParentValue;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = super.toJSONObject();
		try {
			obj.put("SearchType", SearchType);
			obj.put("SearchValue", SearchValue);
			obj.put("HospitalID", HospitalID);
			obj.put("SectionID", SectionID);
			obj.put("Illness", Illness);
			obj.put("ParentValue", ParentValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
