/*
 * Holds one doctor's summary and converts it to and from JSON. fromJSONObject reads the server
 * keys such as DocId and DocName, while toJSONObject writes under the field names such as
 * m_doc_code. The hospital and sector fields are not set by the JSON reader or the constructors,
 * so they stay empty unless assigned directly. DoctorActivity attaches each doctor's outcall dates
 * through setDocOutcallList.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DoctorBriefInfo extends HealthReserveObject {

	public String m_hospital_code = "";
	public String m_hospital_name = "";
	public String m_sector_code = "";
	public String m_sector_name = "";
	public String m_doc_code = "";
	public String m_doc_name = "";
	public String m_doc_title = "";
	public String m_doc_sex = "";
	public String m_doc_dis = "";
	public String m_doc_excel = "";
	public String m_imageurl = "";
	/**
	 * Starts empty so getDocOutcallList returns a list before any outcall reply is stored.
	 */
	public ArrayList<DoctorOutcallDate> m_doc_outcall_list = new ArrayList<DoctorOutcallDate>();

	public static HealthReserveObject fromJSONObject(JSONObject json_obj) {
		// Each value is cast to String, so a field that getFieldFormJSONObject returns as another
		// type throws ClassCastException. The return type is the base HealthReserveObject.
		DoctorBriefInfo brief_info = new DoctorBriefInfo();
		brief_info.m_doc_code = (String) HealthReserveObject
				.getFieldFormJSONObject("DocId", json_obj);
		brief_info.m_doc_name = (String) HealthReserveObject
				.getFieldFormJSONObject("DocName", json_obj);
		brief_info.m_doc_title = (String) HealthReserveObject
				.getFieldFormJSONObject("DocTitle", json_obj);
		brief_info.m_doc_sex = (String) HealthReserveObject
				.getFieldFormJSONObject("DocSex", json_obj);
		brief_info.m_doc_dis = (String) HealthReserveObject
				.getFieldFormJSONObject("DocDisc", json_obj);
		brief_info.m_doc_excel = (String) HealthReserveObject
				.getFieldFormJSONObject("DocExcel", json_obj);
		brief_info.m_imageurl = (String) HealthReserveObject
				.getFieldFormJSONObject("ImageUrl", json_obj);
		return brief_info;
	}
	
	public String getCode() {
		return m_doc_code;
	}
	
	public String getName() {
		return m_doc_name;
	}
	
	public String getSex() {
		return m_doc_sex;
	}
	
	public String getDis() {
		return m_doc_dis;
	}
	
	public String getExcel() {
		return m_doc_excel;
	}
	
	public String getImageurl() {
		return m_imageurl;
	}
	
	public String getTitle() {
		return m_doc_title;
	}
	
	public String getM_hospital_code() {
		return m_hospital_code;
	}
	
	public String getM_hospital_name() {
		return m_hospital_name;
	}
	
	public String getM_sector_code() {
		return m_sector_code;
	}

	public String getM_sector_name() {
		return m_sector_name;
	}
	
	public ArrayList<DoctorOutcallDate> getDocOutcallList() {
		return m_doc_outcall_list;
	}
	
	public void setDocOutcallList(ArrayList<DoctorOutcallDate> doc_outcall_list) {
		// Stores the caller's list reference, so later changes to that list are seen through
		// getDocOutcallList.
		this.m_doc_outcall_list = doc_outcall_list;
	}

	public DoctorBriefInfo() {

	}

	public DoctorBriefInfo(String code, String name, String title) {
		m_doc_code = code;
		m_doc_name = name;
		m_doc_title = title;
	}
	
	public DoctorBriefInfo(String code, String name, String title, String sex, String dis, String excel, String imageUrl) {
		m_doc_code = code;
		m_doc_name = name;
		m_doc_title = title;
		m_doc_sex = sex;
		m_doc_dis = dis;
		m_doc_excel = excel;
		m_imageurl = imageUrl;
	}
	
	

	@Override
	public JSONObject toJSONObject() {
		// Hospital, sector and outcall fields are not written; a raw HashMap is passed to the
		// JSONObject(Map) constructor.
		HashMap map = new HashMap();
		HealthReserveObject.putValueForMap("m_doc_code", m_doc_code, map);
		HealthReserveObject.putValueForMap("m_doc_name", m_doc_name, map);
		HealthReserveObject.putValueForMap("m_doc_title", m_doc_title, map);
		HealthReserveObject.putValueForMap("m_doc_sex", m_doc_sex, map);
		HealthReserveObject.putValueForMap("m_doc_dis", m_doc_dis, map);
		HealthReserveObject.putValueForMap("m_doc_excel", m_doc_excel, map);
		HealthReserveObject.putValueForMap("m_imageurl", m_imageurl, map);
		return new JSONObject(map);
	}

}
