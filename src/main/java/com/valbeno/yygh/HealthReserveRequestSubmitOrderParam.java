/*
 * Builds the JSON body for submitting a reservation order. It starts from the object returned by
 * the parent's toJSONObject and adds one key for each patient, schedule and payment field. Every
 * int field is sent as a decimal string, not as a JSON number. The boolean card flag becomes "1"
 * or "2".
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestSubmitOrderParam extends HealthReserveRequestParam {

	public String requestValue = "";
	
	public String mPatientId = "";
	public String mNumId = "";
	public String mResTime = "";
	public String mPatientName = "";
	public String mBrithday = "";
	public int mSex = 0;
	public String mPatientMobile = "";
	public String mDocId = "";
	public String mDepId = "";
	public String mHospitalId = "";
	public String mOutcallDate = "";
	public int mOutcallDaypart = 0;
	public int mFee = 0;
	public int mFirstView = 0;
	public String mRemark = "";
	public boolean mPatientMediCardFlag;
	public String mPatientMediCardNbr = "";
	public String mResNumber = "";	//ONumber
	public String mGuardian = "";
	public int mPayType = 0;
	public String mPayCardNbr = "";
	
	@Override
	public JSONObject toJSONObject() {
		
		// The parent's keys go in first, so a key of the same name put below replaces the parent's
		// value.
		JSONObject objParam = super.toJSONObject();
		
		try {
			objParam.put("PatientId", mPatientId);
			objParam.put("NumId", mNumId);
			objParam.put("ResTime", mResTime);
			objParam.put("PatientName",mPatientName);
			objParam.put("Brithday", mBrithday);
			// String.valueOf turns the int into text, so mSex 1 is sent as "1". OutcallDaypart,
			// Fee, FirstView and PayType are converted the same way.
			objParam.put("Sex", String.valueOf(mSex));
			objParam.put("PatientMobile", mPatientMobile);
			objParam.put("DocId", mDocId);
			objParam.put("DepId", mDepId);
			objParam.put("HospitalId", mHospitalId);
			objParam.put("OutcallDate", mOutcallDate);
			objParam.put("OutcallDaypart", String.valueOf(mOutcallDaypart));
			objParam.put("Fee", String.valueOf(mFee));
			objParam.put("FirstView", String.valueOf(mFirstView));
			objParam.put("Remark", mRemark);
			// True is sent as "1" and false, the field's default, as "2", so this key is present
			// whichever way the flag is set.
			if(true == mPatientMediCardFlag)
				objParam.put("PatientMediCardFlag","1");
			else
				objParam.put("PatientMediCardFlag","2");
			objParam.put("PatientMediCardNbr", mPatientMediCardNbr);
			objParam.put("ResNumber", mResNumber);
			objParam.put("Guardian", mGuardian);
			objParam.put("PayType", String.valueOf(mPayType));
			objParam.put("PayCardNbr", mPayCardNbr);
			
			
		} catch (Exception e) {
			// If a put throws, the exception is only printed: the keys added before it stay and
			// the partial object is still returned.
			e.printStackTrace();
		}
		
		return objParam;
	}
	
}
