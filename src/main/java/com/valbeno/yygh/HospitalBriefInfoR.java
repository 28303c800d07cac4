/*
 * Holds one hospital's summary as nine strings, and every getter, constructor and converter works
 * on those same fields. fromJSONObject reads each value from its JSON key through the superclass
 * helper and casts it to String. toJSONObject writes all nine back under the field names. The two
 * constructors differ only in whether the summary and photo URL are set.
 */
package com.valbeno.yygh;

import java.util.HashMap;

import org.json.JSONObject;

public class HospitalBriefInfoR extends HealthReserveObject {
    public String m_hos_code = "";  // HospitalId 医院ID
    public String m_hos_name = "";  // HospitalName 医院名称
    public String m_hos_level = "";  // HospitalLevel 级别
    public String m_hos_addr = "";  // HospitalAddr 地址
    public String m_hos_quality = "";  // HospitalQuality 医院素质
    public String m_hos_tele = "";  // HospitalTele 医院电话
    public String m_hos_type = "";  // HospitalType 医院类型
    public String m_hos_summary = "";
    public String m_hos_photourl = "";
    
    public HospitalBriefInfoR() {
    }
    
    /**
     * The parameter order puts tele before quality, which differs from the field order; summary
     * and photo URL stay "".
     */
    public HospitalBriefInfoR(String code, String name, String level, String addr,  String tele, String quality, String type) {
    	m_hos_code = code;
    	m_hos_name = name;
    	m_hos_level = level;
    	m_hos_addr = addr;
    	m_hos_tele = tele;
    	m_hos_quality = quality;
    	m_hos_type = type;
    }
    
    /**
     * Same order as the seven-argument constructor, with the summary and photo URL appended.
     */
    public HospitalBriefInfoR(String code, String name, String level, String addr, String tele, String quality, String type,
    		String summary, String photourl) {
    	m_hos_code = code;
    	m_hos_name = name;
    	m_hos_level = level;
    	m_hos_addr = addr;
    	m_hos_tele = tele;
    	m_hos_quality = quality;
    	m_hos_type = type;
    	m_hos_summary = summary;
    	m_hos_photourl = photourl;
    	
    }
    
    public static HealthReserveObject fromJSONObject(JSONObject obj) {
    	HospitalBriefInfoR o = new HospitalBriefInfoR();

    	// Each value is cast straight to String with no integer conversion, unlike
    	// HospitalBriefInfo; if the helper returns a non-String object for a key, the cast throws
    	// ClassCastException.
    	o.m_hos_code = (String) getFieldFormJSONObject("HospitalId",obj);
    	o.m_hos_name = (String) getFieldFormJSONObject("HospitalName", obj);
    	o.m_hos_level = (String) getFieldFormJSONObject("HospitalLevel",obj);
    	o.m_hos_addr = (String) getFieldFormJSONObject("HospitalAddr", obj);
    	o.m_hos_quality = (String) getFieldFormJSONObject("HospitalQuality",obj);
    	o.m_hos_tele = (String) getFieldFormJSONObject("HospitalTele",obj);
    	o.m_hos_type = (String) getFieldFormJSONObject("HospitalType", obj);
    	o.m_hos_summary = (String) getFieldFormJSONObject("Summary", obj);
    	o.m_hos_photourl = (String) getFieldFormJSONObject("PhotoUrl", obj);
        
        return o;
    }
    
    public String getHospitalCode(){
    	return  m_hos_code;
    }
    
    public String getHospitalLevel() {
    	return this.m_hos_level;
    }
    
    public String getHospitalName(){
    	return m_hos_name;
    }
    
    public String getHospitalAddress(){
    	return  m_hos_addr;
    }
    
    public String getTel(){
    	return m_hos_tele;
    }
    
	public String getQuality() {
	 	return this.m_hos_quality;
	}
	
	public String getType() {
		return this.m_hos_type;
	}
	
	public String getSummary() {
		return this.m_hos_summary;
	}
	
	public String getPhotourl() {
		return this.m_hos_photourl;
	}
    
    /**
     * Writes all nine fields under their field names such as "m_hos_code", not the
     * "HospitalId"-style keys that fromJSONObject reads.
     */
    public JSONObject toJSONObject() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        //invoke the method in super class
        putValueForMap("m_hos_code", m_hos_code, params);
        putValueForMap("m_hos_name", m_hos_name, params);
        putValueForMap("m_hos_level", m_hos_level, params);
        putValueForMap("m_hos_addr", m_hos_addr, params);
        putValueForMap("m_hos_quality", m_hos_quality, params);
        putValueForMap("m_hos_tele", m_hos_tele, params);
        putValueForMap("m_hos_type", m_hos_type, params);
        putValueForMap("m_hos_summary", m_hos_summary, params);
        putValueForMap("m_hos_photourl", m_hos_photourl, params);
        
        return new JSONObject(params);
    }
}
