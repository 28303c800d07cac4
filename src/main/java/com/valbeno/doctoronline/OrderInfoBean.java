/*
 * One order as returned by the server. fromJSONObject reads fifteen string fields, each set to an
 * empty string when its key is missing. toJSONObject hands only OrderID, DoctorID and OrderStatus
 * to putValueForMap.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 订单信息
 */
public class OrderInfoBean extends DocOnlineObject {

	public String OrderID;
	/**
	 * DoctorID is held as text here, unlike the int doctorID in the request bodies, so it must be
	 * converted before it is reused in a request.
	 */
	public String DoctorID;
	public String DoctorName;
	public String ZhiChen;
	public String SectionName;
	public String HospitalName;
	public String PayMoney;
	public String OrderStatus;
	public String HZName;
	public String ASK;
	public String UserTel;
	public String PhotoUrl;
	public String SerItems;
	public String CreateTime;
	public String PayUrl;

	//从json对象中获得对象实例
	public static DocOnlineObject fromJSONObject(JSONObject json) {
		OrderInfoBean bean = new OrderInfoBean();
		bean.OrderID = json.optString("OrderID");
		bean.DoctorID = json.optString("DoctorID");
		bean.DoctorName = json.optString("DoctorName");
		bean.ZhiChen = json.optString("ZhiChen");
		bean.SectionName = json.optString("SectionName");
		bean.HospitalName = json.optString("HospitalName");
		bean.PayMoney = json.optString("PayMoney");
		bean.OrderStatus = json.optString("OrderStatus");
		bean.HZName = json.optString("HZName");
		bean.ASK = json.optString("ASK");
		bean.UserTel = json.optString("UserTel");
		bean.PhotoUrl = json.optString("PhotoUrl");
		bean.SerItems = json.optString("SerItems");
		bean.CreateTime = json.optString("CreateTime");
		bean.PayUrl = json.optString("PayUrl");
		return bean;
	}

	//获得json对象
	@Override
	public JSONObject toJSONObject() {
		// Only three fields are passed on here, so the other twelve are not part of this object's
		// JSON form.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		DocOnlineObject.putValueForMap("OrderID", OrderID, hashMap);
		DocOnlineObject.putValueForMap("DoctorID", DoctorID, hashMap);
		DocOnlineObject.putValueForMap("OrderStatus", OrderStatus, hashMap);
		return new JSONObject(hashMap);
	}
}
