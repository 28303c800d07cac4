/*
 * Holds the logged-in account's details and converts them to and from JSON, using the
 * PersonalCenterObject helpers and a fixed mapping of fields to keys.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;

import org.json.JSONObject;

public class PersonalCenterAcountInfo extends PersonalCenterObject {
	
	public int mUserID;				//用户ID
	public String mUserGuid;		//用户唯一标识
	public String mUserAccount;		//用户账号
	public String mAccountPwd;		//账号密码
	public int mAccountType;		//用户账号类别
	public String mCellPhone;		//手机号
	public int mIsVip;				//是否为会员
	public String mUserAddr;		//归属地
	public String mVipType;			//会员类型
	public String mImageUrl;		//头像url
	public String mReserve;			//预留字段
	
	/**
	 * A missing integer key becomes -1, and a missing or null string key becomes null. Each string
	 * key must hold a JSON string, or the cast throws. mAccountPwd and mAccountType are never read
	 * here.
	 */
	public static PersonalCenterObject fromJSONObject(JSONObject json_value) 
	{
		PersonalCenterAcountInfo ret_object = new PersonalCenterAcountInfo();

		ret_object.mUserID = getIntegerFromJSONObject("UserID", json_value);
		ret_object.mUserGuid = (String)getFieldFormJSONObject("UserGuid", json_value);
		ret_object.mUserAccount = (String)getFieldFormJSONObject("UserAccount", json_value);
		ret_object.mCellPhone = (String)getFieldFormJSONObject("CellPhone", json_value);
		ret_object.mIsVip = getIntegerFromJSONObject("IsVip", json_value);
		ret_object.mUserAddr = (String)getFieldFormJSONObject("MobileZone", json_value);
		ret_object.mVipType = (String)getFieldFormJSONObject("VipCategory", json_value);
		ret_object.mImageUrl = (String)getFieldFormJSONObject("AvatarUrl", json_value);
		ret_object.mReserve = (String)getFieldFormJSONObject("Reserve", json_value);
		
		return ret_object;
	}
	
	/**
	 * The integer fields are boxed, so they are always written, while null strings are left out.
	 * The avatar URL, password and account type are not written, so a round trip drops them.
	 */
	public JSONObject toJSONObject() 
	{
		HashMap<String, Object> dic = new HashMap<String, Object>();		
		
		putValueForMap("UserID", mUserID, dic);
		putValueForMap("UserGuid", mUserGuid, dic);
		putValueForMap("UserAccount", mUserAccount, dic);
		putValueForMap("CellPhone", mCellPhone, dic);
		putValueForMap("IsVip", mIsVip, dic);
		putValueForMap("MobileZone", mUserAddr, dic);
		putValueForMap("VipCategory", mVipType, dic);
		putValueForMap("Reserve", mReserve, dic);
		
		return new JSONObject(dic);
	}
	

}
