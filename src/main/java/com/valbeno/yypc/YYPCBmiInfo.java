/*
 * Carries one BMI record as five strings: current and target reliang, the BMI value, tixing and a
 * health tip. The fields are public and also have getters. The five-argument constructor fills
 * them in parameter order, the no-argument one leaves them all null, and nothing parses or checks
 * the values.
 */
package com.valbeno.yypc;

public class YYPCBmiInfo {
    public String mReliangCur;
    public String mReliangTar;
    public String mBMI;
    public String mTixing;
    public String mHealthTip;
    
    public YYPCBmiInfo() {
    	
    }

    public YYPCBmiInfo(String rec_reliang_cur, String rec_reliang_target, String rec_bmi_value, String rec_bmi_tixing, String rec_bmi_health_tip) {
        mReliangCur = rec_reliang_cur;
        mReliangTar = rec_reliang_target;
        mBMI = rec_bmi_value;
        mTixing = rec_bmi_tixing;
        mHealthTip = rec_bmi_health_tip;
    }
    public String getReliangCur() {
        return mReliangCur;
    }
    
    public String getReliangTar() {
        return mReliangTar;
    }
    
    public String getBMI() {
        return mBMI;
    }
    
    public String getTixing() {
        return mTixing;
    }
    
    public String getHealthTip() {
        return mHealthTip;
    }
}
