/*
 * Holds one outcall schedule slot of a doctor: date, weekday, day part and fee. Instances come
 * either from the four-argument constructor or from fromJSONObject, which reads the server's
 * Scheme* keys through the HealthReserveObject helpers. getFee then picks whichever fee source was
 * filled.
 */
package com.valbeno.yygh;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class DoctorOutcallDate extends HealthReserveObject implements Serializable{
	public String m_outcallDate;
	public String m_outcallWeekday;
	public String m_outcallDaypart;
	public String m_consultationFee;
	
	/**
	 * Null unless fromJSONObject set it, since neither constructor touches fee, flag or schemeId.
	 */
	public String fee;
    public String flag;
    public String schemeId;
	
	public DoctorOutcallDate(){
		m_outcallDate = "";
		m_outcallWeekday = "";
		m_outcallDaypart = "";
		m_consultationFee = "";
	}
	
	public DoctorOutcallDate(
			String date, 
			String weekday, 
			String daypart, 
			String consultationFee){
		m_outcallDate = date;
		m_outcallWeekday = weekday;
		m_outcallDaypart = daypart;
		m_consultationFee = consultationFee;
	}
	
	/**
	 * Weekday and day part are read as integers and kept as text, so a missing or non-numeric key
	 * becomes "-1". The fee lands in fee, leaving m_consultationFee at "".
	 */
	public static HealthReserveObject fromJSONObject(JSONObject jsObject){
		DoctorOutcallDate outCallDate = new DoctorOutcallDate();
		
		outCallDate.m_outcallDate = (String)getFieldFormJSONObject("SchemeDate", jsObject);
		outCallDate.m_outcallWeekday = Integer.toString(getIntegerFromJSONObject("SchemeWeekday", jsObject));
		outCallDate.m_outcallDaypart = Integer.toString(getIntegerFromJSONObject("SchemeDaypart", jsObject));
		outCallDate.fee = (String)getFieldFormJSONObject("Fee", jsObject);
		outCallDate.schemeId = (String)getFieldFormJSONObject("SchemeId", jsObject);
		outCallDate.flag = (String)getFieldFormJSONObject("Flag", jsObject);
		
		return outCallDate;
	}
	
	public String getDate(){
		return m_outcallDate;
	}
	
	public String getWeekday(){
		return m_outcallWeekday;
	}
	
	public String getDatePart(){
		return m_outcallDaypart;
	}
	
	/**
	 * Returns the fee parsed by fromJSONObject when there is one, else m_consultationFee (set by
	 * the four-argument constructor).
	 */
	public String getFee(){
		return fee != null ? fee : m_consultationFee;
	}

	/**
	 * Writes only the four m_ fields, under their field names rather than the Scheme* keys, and
	 * drops any that are null.
	 */
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		putValueForMap("m_outcallDate", m_outcallDate, map);
		putValueForMap("m_outcallWeekday", m_outcallWeekday, map);
		putValueForMap("m_outcallDaypart", m_outcallDaypart, map);
		putValueForMap("m_consultationFee", m_consultationFee, map);
		return new JSONObject(map);
	}
}
