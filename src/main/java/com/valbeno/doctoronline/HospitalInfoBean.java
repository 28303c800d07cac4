/*
 * Holds a hospital's id, name and city. fromJSONObject fills these from JSON, converting the id
 * from integer to string, and toJSONObject writes them back. sectorList, isLoad, isopen and
 * isclose are not parsed or written here, so they live only on the object.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 医院对象  
 */
public class HospitalInfoBean extends DocOnlineObject{

	public String HospitalID;
	public String HospitalName;
	public int CityID;
	/**
	 * Not read from JSON in fromJSONObject, so it stays null until something else sets it.
	 */
	public List<SectorBean> sectorList;
	public boolean isLoad = false;
	public int isopen = 0;
	public int isclose = 1;
	
	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json){
		HospitalInfoBean bean = new HospitalInfoBean();
		bean.HospitalID = Integer.toString(SQAObject.getIntegerFromJSONObject("HospitalID", json));
		bean.HospitalName = (String) SQAObject.getFieldFormJSONObject("HospitalName", json);
		bean.CityID = SQAObject.getIntegerFromJSONObject("CityID", json);
		return bean;
	}
	
	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("HospitalID", HospitalID, hashMap);
		DocOnlineObject.putValueForMap("HospitalName",HospitalName, hashMap);
		DocOnlineObject.putValueForMap("CityID", CityID, hashMap);
		return new JSONObject(hashMap);
	}
}
