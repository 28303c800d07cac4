/*
 * Holds one personal-center associate and converts it to and from JSON, using the inherited
 * PatientAccountObject helpers. Both directions use the same eight keys, which match the field
 * names.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;

import org.json.JSONObject;

//个人中心关联人信息数据结构
public class PersonalCenterPatientAccountInfo extends PatientAccountObject {
	/**
	 * Starts at 0, but fromJSONObject overwrites it with whatever the inherited integer reader
	 * returns.
	 */
	public int ChildUserID = 0;         //	关联人ID
	
	public String UserName;	            //	姓名	
	public String Sex;     	            //	性别	
	public String IDCard;	            //	身份证号	
	public int MedicareCardType;        //	医保卡类别	
	public String MedicareCard;	        //	医保卡号	
	public String Address;	            //	联系地址	
	public String TelePhone;	      	//联系电话		
	
	/**
	 * Every string key is cast to String, so a non-string value there throws ClassCastException.
	 */
	public static PatientAccountObject fromJSONObject(JSONObject json_value)
	{
		PersonalCenterPatientAccountInfo ret_object = new PersonalCenterPatientAccountInfo();
		
		ret_object.ChildUserID = getIntegerFromJSONObject("ChildUserID", json_value);
		ret_object.UserName = (String)getFieldFormJSONObject("UserName", json_value);
		ret_object.Sex = (String)getFieldFormJSONObject("Sex", json_value);
		ret_object.IDCard = (String)getFieldFormJSONObject("IDCard", json_value);
		ret_object.MedicareCardType = getIntegerFromJSONObject("MedicareCardType", json_value);
		ret_object.MedicareCard = (String)getFieldFormJSONObject("MedicareCard", json_value);
		ret_object.Address = (String)getFieldFormJSONObject("Address", json_value);
		ret_object.TelePhone = (String)getFieldFormJSONObject("TelePhone", json_value);
		
		return ret_object;
	}
	
	/**
	 * ChildUserID and MedicareCardType are boxed ints, so they are always non-null when passed to
	 * putValueForMap.
	 */
	public JSONObject toJSONObject()
	{
		HashMap<String, Object> dic = new HashMap<String, Object>();		

		putValueForMap("ChildUserID", ChildUserID, dic);
		putValueForMap("UserName", UserName, dic);
		putValueForMap("Sex", Sex, dic);
		putValueForMap("IDCard", IDCard, dic);
		putValueForMap("MedicareCardType", MedicareCardType, dic);
		putValueForMap("MedicareCard", MedicareCard, dic);
		putValueForMap("Address", Address, dic);
		putValueForMap("TelePhone", TelePhone, dic);
		return new JSONObject(dic);
	}

}
