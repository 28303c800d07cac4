/*
 * Holds a doctor's detail record: basic info, service items, clinic and online time lists, and a
 * favourite flag. fromJSONObject reads each value through SQAObject.getFieldFormJSONObject and
 * casts it to the field's type. toJSONObject writes the values back under the same keys.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 医生详情
 */
public class DoctorDetialBean extends DocOnlineObject{
	
	public DoctorInfoBean basicInfo;
	public ArrayList<DoctorServiceItem> serviceItemList;
	public ArrayList<MenzOnlineTime> mzTimeList;
	public ArrayList<MenzOnlineTime> olTimeList;
	public String isFav;   //是否被收藏
	
	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json){
		DoctorDetialBean bean = new DoctorDetialBean();
		bean.basicInfo = (DoctorInfoBean) SQAObject.getFieldFormJSONObject("BaseInfo", json);
		// Raw ArrayList casts: the element types are not checked here, only when elements are read
		// later.
		bean.serviceItemList = (ArrayList) SQAObject.getFieldFormJSONObject("ServiceList", json);
		bean.mzTimeList = (ArrayList) SQAObject.getFieldFormJSONObject("MZTime", json);
		bean.olTimeList = (ArrayList) SQAObject.getFieldFormJSONObject("OLTime", json);
		// If the value under "IsFav" is not a String, this cast throws ClassCastException.
		bean.isFav = (String) SQAObject.getFieldFormJSONObject("IsFav", json);
		return bean;
	}
	
	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("BaseInfo", basicInfo, hashMap);
		DocOnlineObject.putValueForMap("ServiceList", serviceItemList, hashMap);
		DocOnlineObject.putValueForMap("MZTime", mzTimeList, hashMap);
		DocOnlineObject.putValueForMap("OLTime", olTimeList, hashMap);
		DocOnlineObject.putValueForMap("IsFav", isFav, hashMap);
		return new JSONObject(hashMap);
	}
	

}
