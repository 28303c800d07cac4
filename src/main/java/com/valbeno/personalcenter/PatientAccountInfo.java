/*
 * Turns patient records from server JSON into objects through three static factories that read
 * different key sets into different fields, and writes part of them back out. fromJSONObject
 * expects numeric values as JSON strings and parses them with Integer.valueOf. fromJSONObject2
 * reads them with getIntegerFromJSONObject, which falls back to -1. fromJSONObjectForChildUser
 * fills only the mAccount* fields. The first two factories mark their result in patientType as 1
 * or 2, the third leaves it at 0, and toJSONObject serializes only the patient fields that
 * fromJSONObject reads, minus address and sex.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;

import org.json.JSONObject;

public class PatientAccountInfo extends PatientAccountObject {
    public int patientType;
	public String mPatientName;		// 姓名
	public String mPatientIdCard;		// 身份证号
	public int mIdCardType;				// 证件类型
	public String mPhoneNbr;				// 电话号码
	public int mPatientId;				// 就诊人ID
	public String mRegisterTime;		// 注册时间
	public int mPatientState;			//就诊人状态
	public String mAddr;
	public int mSex;
    public int ChildUserID= 0;
    public String MedicareCard;
    
    public String mAccountName;			                            //用户姓名
    public int mAccountId;						                                //用户id
    public String mAccountMedicareCard;				                    //健康卡号
    public String mAccountPhoneNbr;					                //手机
    public String mAccountSex; 
    public String mAccountIdCard;
    
    public int mAccountMedicareCardType;                                     //卡号类型
    public String mAccountAddr;
    /*
     * 从表单中的JSONObject创建内存对象
     */  
    public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
        
    	// Fields not read below keep their defaults, so the mAccount* fields and MedicareCard stay
    	// null or 0.
    	PatientAccountInfo _patientAccount = new PatientAccountInfo();
        
        _patientAccount.mPatientName = 
                (String)getFieldFormJSONObject("PatientName", jsonObject);
        _patientAccount.mPatientIdCard = 
                (String)getFieldFormJSONObject("PatientIdCard", jsonObject);
        // IdCardType must be a JSON string of digits: a missing or null key yields null, which
        // Integer.valueOf rejects with NumberFormatException, and a JSON number fails the String
        // cast with ClassCastException; the same holds for PatientId, PatientState and Sex below.
        _patientAccount.mIdCardType = 
                Integer.valueOf((String)getFieldFormJSONObject("IdCardType", 
                        jsonObject));
        _patientAccount.mPhoneNbr = 
                (String)getFieldFormJSONObject("PhoneNbr", jsonObject);
        _patientAccount.mPatientId = 
                Integer.valueOf((String)getFieldFormJSONObject("PatientId",
                        jsonObject));
        _patientAccount.mRegisterTime = 
                (String)getFieldFormJSONObject("RegisterTime", jsonObject);
        _patientAccount.mPatientState = 
                Integer.valueOf((String)getFieldFormJSONObject("PatientState", 
                        jsonObject));
        _patientAccount.mAddr = 
        		(String) getFieldFormJSONObject("Addr", jsonObject);
        _patientAccount.mSex = 
        		Integer.valueOf((String) getFieldFormJSONObject("Sex", 
        		jsonObject));
        // Tags the object as built from the first key set.
        _patientAccount.patientType = 1;
        return _patientAccount;
    }
    
  /*
     * 从表单中的JSONObject创建内存对象
     */  
    public static PatientAccountObject fromJSONObject2(JSONObject jsonObject) {
        
    	PatientAccountInfo _patientAccount = new PatientAccountInfo();
        
    	// In this shape the ChildUserID key fills mPatientId, not the ChildUserID field; a missing
    	// or non-numeric value gives -1.
    	_patientAccount.mPatientId = getIntegerFromJSONObject("ChildUserID", 
    			jsonObject);
        _patientAccount.mPatientName = 
                (String)getFieldFormJSONObject("UserName", jsonObject);
        _patientAccount.mSex = getIntegerFromJSONObject("Sex", jsonObject);
        _patientAccount.mPatientIdCard = 
        		(String) getFieldFormJSONObject("IDCard", jsonObject);
        // The medicare card type is stored in mIdCardType, so for objects from this factory that
        // field holds the card type.
        _patientAccount.mIdCardType = getIntegerFromJSONObject("MedicareCardType", jsonObject);
        _patientAccount.MedicareCard = 
        		(String) getFieldFormJSONObject("MedicareCard", jsonObject);
       _patientAccount.mAddr = 
        		(String)getFieldFormJSONObject("Address", jsonObject);
       _patientAccount.mPhoneNbr = 
    		   (String) getFieldFormJSONObject("TelePhone", jsonObject);
        // Type 2 marks the key set read by fromJSONObject2.
        _patientAccount.patientType = 2;
        return _patientAccount;
    }
  
    /*
     * 从表单中的JSONObject创建内存对象
     */  
      public static PatientAccountObject fromJSONObjectForChildUser(JSONObject jsonObject) {
          
      	// Only the mAccount* fields are filled, so the mPatient* fields stay null or 0 and
      	// patientType stays 0.
      	PatientAccountInfo _patientAccount = new PatientAccountInfo();
          
  	    _patientAccount.mAccountName = 
  	            (String)getFieldFormJSONObject("UserName", jsonObject);
  	    _patientAccount.mAccountMedicareCard = 
  	    		(String)getFieldFormJSONObject("MedicareCard", jsonObject);
  	    _patientAccount.mAccountMedicareCardType = 
            getIntegerFromJSONObject("MedicareCardType", jsonObject);
  	    _patientAccount.mAccountPhoneNbr = 
  	            (String)getFieldFormJSONObject("TelePhone", jsonObject);
  	    // Gives -1 when ChildUserID is missing or not numeric.
  	    _patientAccount.mAccountId = getIntegerFromJSONObject("ChildUserID", jsonObject);
  	    _patientAccount.mAccountAddr = (String)getFieldFormJSONObject("Address", jsonObject);
  	    // Sex is kept as a String here, unlike the int parsers above; a numeric JSON value is
  	    // converted to its text form.
  	    Object sex = getFieldFormJSONObject("Sex", jsonObject);
  	    _patientAccount.mAccountSex = sex == null ? null : String.valueOf(sex);
  	    _patientAccount.mAccountIdCard = 
  	    		(String)getFieldFormJSONObject("IDCard", jsonObject);
          
          return _patientAccount;
      }
      
    @Override
    public JSONObject toJSONObject() {

        // Int fields are boxed and never null, so their keys are always written; a child-user
        // object, for example, yields IdCardType, PatientId and PatientState of 0 and no string
        // keys at all.
        HashMap<String, Object> map = new HashMap<String, Object>();
        putValueForMap("PatientName",	mPatientName,	map);
        putValueForMap("PatientIdCard", mPatientIdCard, map);
        putValueForMap("IdCardType", mIdCardType, map);
        putValueForMap("PhoneNbr", mPhoneNbr, map);
        putValueForMap("PatientId", mPatientId, map);
        putValueForMap("RegisterTime", mRegisterTime, map);
        putValueForMap("PatientState", mPatientState, map);

        return new JSONObject(map);
    }
}
