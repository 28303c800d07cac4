/*
 * Recommended-doctor record converted to and from JSON through SQAObject helpers. Both directions
 * use the same eight keys.
 */
package com.valbeno.smartqa;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 推荐医生：所在城市、医院、科室及医生信息
 */
public class SQADoctorInfo extends SQAObject {
	public String city;
	public int hospitalid;
	public String hospitalname;
	public int sectionid;
	public String sectionname;
	public int doctorid;
	public String doctorname;
	public String headship;

	/**
	 * String fields are cast from getFieldFormJSONObject, so a non-String value under those keys
	 * throws ClassCastException. The return type is SQAObject, so callers must cast.
	 */
	static public SQAObject fromJSONObject(JSONObject object) {
		SQADoctorInfo d = new SQADoctorInfo();
		d.city = (String) SQAObject.getFieldFormJSONObject("CityName", object);
		d.hospitalid = SQAObject.getIntegerFromJSONObject("HospitalId", object);
		d.hospitalname = (String) SQAObject.getFieldFormJSONObject("HospitalName", object);
		d.sectionid = SQAObject.getIntegerFromJSONObject("SectionId", object);
		d.sectionname = (String) SQAObject.getFieldFormJSONObject("SectionName", object);
		d.doctorid = SQAObject.getIntegerFromJSONObject("DoctorId", object);
		d.doctorname = (String) SQAObject.getFieldFormJSONObject("DoctorName", object);
		d.headship = (String) SQAObject.getFieldFormJSONObject("Headship", object);
		return d;
	}

	@Override
	public JSONObject toJSONObject() {
		// Built as a HashMap passed to the JSONObject constructor; int fields are autoboxed to
		// Integer.
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		SQAObject.putValueForMap("CityName", this.city, dictionary);
		SQAObject.putValueForMap("HospitalId", this.hospitalid, dictionary);
		SQAObject.putValueForMap("HospitalName", this.hospitalname, dictionary);
		SQAObject.putValueForMap("SectionId", this.sectionid, dictionary);
		SQAObject.putValueForMap("SectionName", this.sectionname, dictionary);
		SQAObject.putValueForMap("DoctorId", this.doctorid, dictionary);
		SQAObject.putValueForMap("DoctorName", this.doctorname, dictionary);
		SQAObject.putValueForMap("Headship", this.headship, dictionary);
		return new JSONObject(dictionary);
	}
}
