/*
 * Mutable record of appointment request values with public fields and no constructor. Strings
 * start empty and the ints and the flag start at zero or false, so a caller sets only the fields
 * it needs.
 */
package com.valbeno.yygh;

public class AppointBriefInfoR {
    public String mPatientId = "";
    
    public String mNumId = "";
    public String mResTime = "";
    
    public String mPatientName = "";
    public String mBrithday = "";  
    public int sex = 0;
    public String mPatientMobile = "";
    public String mDocId = "";
    public String mDepId = "";
    public String mHospitalId = "";
    public String mOutcallDate = "";
    public int mOutcallDaypart = 0;
    public String mFee = "";
    public int mFirstView = 0;
    public String mRemark = "";
    public boolean mPatientMediCardFlag = false;
    public String mPatientMediCardNbr = "";
    public String mResNumber = "";
    public String mGuardian = "";
    public int mPayType = 0;
    public String mPayCardNbr = "";
    public String mPatientAddr = "";
    
}
