/*
 * Holds one doctor's summary as used by list rows and the order and detail screens. fromJSONObject
 * builds it from a server object: ids become strings, the three flags go through String.valueOf,
 * and the title comes from the "ZhiChen" key. toJSONObject puts fields back into a map through
 * DocOnlineObject.putValueForMap and wraps it in a JSONObject.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 医生基本信息
 */
public class DoctorInfoBean extends DocOnlineObject{

	/**
	 * Passed as the "doctorID" extra when a row opens the order or detail screen.
	 */
	public String FDoctorID;
	public String DoctorName;
	public String SectionName; //科室名称
	public String HospitalName;
	/**
	 * The search list drops this value's last character and parses the rest as an integer rating
	 * out of 100.
	 */
	public String PraiseDegree;
	public String GoodAt;
	public String PhotoUrl;
	public int IsEnable;
	public String level;
	
	public String IsFree;   //是否首次咨询免费
	public String IsSale;   //是否优惠
	public String IsHot;    //是否推荐医生
	
	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json){
		DoctorInfoBean bean = new DoctorInfoBean();
		// Read as an integer and kept as its decimal string, so 1024 becomes "1024".
		bean.FDoctorID = Integer.toString(SQAObject.getIntegerFromJSONObject("FDoctorID", json));
		bean.DoctorName = (String) SQAObject.getFieldFormJSONObject("DoctorName", json);
		bean.SectionName = (String) SQAObject.getFieldFormJSONObject("SectionName", json);
		bean.HospitalName = (String) SQAObject.getFieldFormJSONObject("HospitalName", json);
		bean.GoodAt = (String) SQAObject.getFieldFormJSONObject("GoodAt", json);
		bean.PhotoUrl = (String) SQAObject.getFieldFormJSONObject("PhotoUrl", json);
		bean.PraiseDegree = (String) SQAObject.getFieldFormJSONObject("PraiseDegree", json);
		bean.IsEnable = SQAObject.getIntegerFromJSONObject("IsEnable", json);
		bean.level = (String) SQAObject.getFieldFormJSONObject("ZhiChen", json);
		// String.valueOf turns a non-string value into its text, such as true into "true", and a
		// null into the string "null".
		bean.IsFree = String.valueOf(SQAObject.getFieldFormJSONObject("IsFree", json));
		bean.IsSale = String.valueOf(SQAObject.getFieldFormJSONObject("IsSale", json));
		bean.IsHot = String.valueOf(SQAObject.getFieldFormJSONObject("IsHot", json));
		return bean;
	}
	
	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("FDoctorID", FDoctorID, hashMap);
		DocOnlineObject.putValueForMap("DoctorName",DoctorName, hashMap);
		DocOnlineObject.putValueForMap("SectionName", SectionName, hashMap);
		DocOnlineObject.putValueForMap("HospitalName", HospitalName, hashMap);
		DocOnlineObject.putValueForMap("GoodAt", GoodAt, hashMap);
		DocOnlineObject.putValueForMap("PhotoUrl", PhotoUrl, hashMap);
		DocOnlineObject.putValueForMap("PraiseDegree", PraiseDegree, hashMap);
		DocOnlineObject.putValueForMap("IsFree", IsFree, hashMap);
		DocOnlineObject.putValueForMap("IsSale", IsSale, hashMap);
		DocOnlineObject.putValueForMap("IsHot", IsHot, hashMap);
		return new JSONObject(hashMap);
	}

}
