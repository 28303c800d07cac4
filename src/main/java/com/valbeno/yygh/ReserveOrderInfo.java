/*
 * Holds one appointment order record and converts it to and from a JSONObject whose keys are the
 * field names without their m prefix. toJSONObject passes every field through the inherited
 * putValueForMap into a fresh HashMap and wraps that map. fromJSONObject reads each key back
 * through getFieldFormJSONObject and casts it to String, so the key strings in both methods have
 * to stay paired one to one.
 */
package com.valbeno.yygh;

import java.util.HashMap;

import org.json.JSONObject;

public class ReserveOrderInfo
	extends HealthReserveObject
{
	public String  mOrderId;				// 订单ID
	public String  mHospitalName;			// 医院名称
	public String  mDepName;				// 科室名称
	public String  mDocName;				// 医生名称
	public String  mOrderDate;				// 订单预约日期
	public String  mVisitTime;				// Visit时间
	public String  mOrderTimeSign;			// 预约时段标识
	public int 	   mOrderState;				// 订单状态
	public String  mOrderNumber;			// 取号序号
	public String  mOpTime;					// 操作时间
	public String  mAdmitAddress;			// 就诊地址
	public String  mReserve;				// 预约预留
	public String  mPatientName;			// 患者名称
	public String  mPatientIdCard;			// 患者身份证号
	public int	   mDocId;					// 医生ID
	public int	   mDepId;					// 科室ID
	public int	   mHospitalId;				// 医院ID
	
	
	/**
	 * Builds a new map on each call, with one key for each of the seventeen fields, so every field
	 * appears in the result however it was set.
	 */
	@Override
	public JSONObject toJSONObject()
	{
		HashMap<String, Object> infoMap = new HashMap<String, Object>();
		
		putValueForMap("OrderId", mOrderId, infoMap);
		putValueForMap("HospitalName", mHospitalName, infoMap);
		putValueForMap("DepName", mDepName, infoMap);
		putValueForMap("DocName", mDocName, infoMap);
		putValueForMap("OrderDate", mOrderDate, infoMap);
		putValueForMap("VisitTime", mVisitTime, infoMap);
		putValueForMap("OrderTimeSign", mOrderTimeSign, infoMap);
		putValueForMap("OrderState", mOrderState, infoMap);
		putValueForMap("OrderNumber", mOrderNumber, infoMap);
		putValueForMap("OpTime", mOpTime, infoMap);
		putValueForMap("AdmitAddress", mAdmitAddress, infoMap);
		putValueForMap("Reserve", mReserve, infoMap);
		putValueForMap("PatientName", mPatientName, infoMap);
		putValueForMap("PatientIdCard", mPatientIdCard, infoMap);
		putValueForMap("DocId", mDocId, infoMap);
		putValueForMap("DepId", mDepId, infoMap);
		putValueForMap("HospitalId", mHospitalId, infoMap);
		
		
		return new JSONObject(infoMap);
	}
	/**
	 * The return type is the base class, so callers cast the result to ReserveOrderInfo to reach
	 * the fields; a new instance is filled on each call.
	 */
	public static HealthReserveObject fromJSONObject(JSONObject node)
	{
		ReserveOrderInfo info = new ReserveOrderInfo();
		info.mOrderId = (String)getFieldFormJSONObject("OrderId", node);
		info.mHospitalName = (String)getFieldFormJSONObject("HospitalName", node);
		info.mDepName = (String)getFieldFormJSONObject("DepName", node);
		info.mDocName = (String)getFieldFormJSONObject("DocName", node);
		info.mOrderDate = (String)getFieldFormJSONObject("OrderDate", node);
		info.mVisitTime = (String)getFieldFormJSONObject("VisitTime", node);
		info.mOrderTimeSign = (String)getFieldFormJSONObject("OrderTimeSign", node);
		// OrderState, DocId, DepId and HospitalId must arrive as decimal text. Integer.valueOf
		// turns "3" into 3 but throws NumberFormatException on null or on text such as "abc", and
		// a non-String value fails the cast with ClassCastException, so one bad key aborts the
		// whole parse.
		info.mOrderState = Integer.valueOf((String)getFieldFormJSONObject("OrderState", node));
		info.mOrderNumber = (String)getFieldFormJSONObject("OrderNumber", node);
		info.mOpTime = (String)getFieldFormJSONObject("OpTime", node);
		info.mAdmitAddress = (String)getFieldFormJSONObject("AdmitAddress", node);
		info.mReserve = (String)getFieldFormJSONObject("Reserve", node);
		info.mPatientName = (String)getFieldFormJSONObject("PatientName", node);
		info.mPatientIdCard = (String)getFieldFormJSONObject("PatientIdCard", node);
		info.mDocId = Integer.valueOf((String)getFieldFormJSONObject("DocId", node));
		info.mDepId = Integer.valueOf((String)getFieldFormJSONObject("DepId", node));
		info.mHospitalId = Integer.valueOf((String)getFieldFormJSONObject("HospitalId", node));
		
		return info;
	}
}
