/*
 * Holds a hospital's summary in two separate field sets. The m_hos_ set is filled by
 * fromJSONObject and written by toJSONObject; the second set is filled only by the seven-argument
 * constructor. The getters mix the two: getHospitalLevel, getQuality and getType read the first
 * set, and the rest read the second. So an object from fromJSONObject returns null from
 * getHospitalName, and one from the constructor returns "" from getHospitalLevel.
 */
package com.valbeno.yygh;

import java.util.HashMap;

import org.json.JSONObject;

public class HospitalBriefInfo extends HealthReserveObject {
    public String m_hos_code = "";  // HospitalId 医院ID
    public String m_hos_name = "";  // HospitalName 医院名称
    public String m_hos_level = "";  // HospitalLevel 级别
    public String m_hos_addr = "";  // HospitalAddr 地址
    public String m_hos_quality = "";  // HospitalQuality 医院素质
    public String m_hos_tele = "";  // HospitalTele 医院电话
    public String m_hos_type = "";  // HospitalType 医院类型
    
    public HospitalBriefInfo() {
    }
    
    /**
     * Second field set; only the seven-argument constructor assigns these, so they are null on any
     * other instance.
     */
    public String m_hospitalcode;
    public String m_hospitalname;
    public String m_hospitalintro;
    public String m_address;
    public String m_telephone;
    public String m_grade;
    public String m_photoUri;
    
    /**
     * Fills only the second set; the m_hos_ fields stay at their "" defaults.
     */
    public HospitalBriefInfo(String code, String name,String intro, String address, String telephone, String grade,String photouri) {
    	m_hospitalcode=code;
    	m_hospitalname=name;
    	m_hospitalintro = intro;
    	m_address = address;
    	m_telephone = telephone;
    	m_grade = grade;
    	m_photoUri=photouri;
    }
    
    /**
     * Most fields are read as an integer and turned into its decimal string, e.g. HospitalId 101
     * gives "101"; the name and address keys are read as strings. The fields
     * of the second set stay null.
     */
    public static HealthReserveObject fromJSONObject(JSONObject obj) {
    	HospitalBriefInfo o = new HospitalBriefInfo();
    	
        //invoke the method in super class
    	o.m_hos_code = Integer.toString(getIntegerFromJSONObject("HospitalId",obj));
    	// optString gives "" when HospitalName is missing, and likewise for HospitalAddr below.
    	o.m_hos_name = obj.optString("HospitalName", "");
    	o.m_hos_level = Integer.toString(getIntegerFromJSONObject("HospitalLevel",obj));
    	o.m_hos_addr = obj.optString("HospitalAddr", "");
    	o.m_hos_quality = Integer.toString(getIntegerFromJSONObject("HospitalQuality", obj));
    	// HospitalTele takes the integer path too, so the phone value must arrive as a number.
    	o.m_hos_tele = Integer.toString(getIntegerFromJSONObject("HospitalTele",obj));
    	o.m_hos_type = Integer.toString(getIntegerFromJSONObject("HospitalType", obj));
        
        return o;
    }
    public String getHospitalCode(){return  m_hospitalcode;}
    public String getHospitalIntro(){return m_hospitalintro;}
    public String getHospitalName(){return m_hospitalname;}
    public String getHospitalAddress(){return  m_address;}
    public String getTel(){return m_telephone;}
	public String getGrade() {return m_grade;}
	public String getPhotoUri() {return m_photoUri;}
	public String getHospitalLevel() {return this.m_hos_level;}
	public String getQuality() {return this.m_hos_quality;}
	public String getType() {return this.m_hos_type;}
    
    /**
     * Writes only the m_hos_ set, keyed by the field names rather than the HospitalId-style keys
     * that fromJSONObject reads, so fromJSONObject would not find its keys in this output.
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
        
        return new JSONObject(params);
    }
}
