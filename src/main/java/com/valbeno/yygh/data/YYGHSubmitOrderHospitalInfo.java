/*
 * Mutable holder for the strings that make up one order choice: hospital, sector, doctor with
 * title, outcall date and day part, number ID, res time, res number, fee and the mSchedult value.
 * Each field has a plain getter and setter with no checks, so any value, null or empty included,
 * is stored as given, and every field stays null until it is set.
 */
package com.valbeno.yygh.data;

public class YYGHSubmitOrderHospitalInfo {
    private String mHospitalID;
    private String mHospitalName;
    private String mSectorID;
    private String mSectorName;
    private String mDoctorID;
    private String mDoctorName;
    private String mDoctorTitle;
    private String mOutcallDate;
    private String mOutcalDayPart;
    private String mNumID;
    private String mResTime;
    private String mResNum;
    /**
     * The fee is kept as text, so the caller must parse it before doing any arithmetic.
     */
    private String mFee;



    /**
     * This field sits apart from the others but is set and read the same way, through setSchedult
     * and getSchedult.
     */
    private String mSchedult;

    public String getHospitalID() {
        return mHospitalID;
    }

    public void setHospitalID(String mHospitalID) {
        this.mHospitalID = mHospitalID;
    }

    public String getHospitalName() {
        return mHospitalName;
    }

    public void setHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getSectorID() {
        return mSectorID;
    }

    public void setSectorID(String mSectorID) {
        this.mSectorID = mSectorID;
    }

    public String getSectorName() {
        return mSectorName;
    }

    public void setSectorName(String mSectorName) {
        this.mSectorName = mSectorName;
    }

    public String getDoctorID() {
        return mDoctorID;
    }

    public void setDoctorID(String mDoctorID) {
        this.mDoctorID = mDoctorID;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public void setDoctorName(String mDoctorName) {
        this.mDoctorName = mDoctorName;
    }

    public String getDoctorTitle() {
        return mDoctorTitle;
    }

    public void setDoctorTitle(String mDoctorTitle) {
        this.mDoctorTitle = mDoctorTitle;
    }

    public String getOutcallDate() {
        return mOutcallDate;
    }

    public void setOutcallDate(String mOutcallDate) {
        this.mOutcallDate = mOutcallDate;
    }

    /**
     * This getter reads the field mOutcalDayPart; because the accessor names differ from the field
     * name, a search for the field name finds only these two methods.
     */
    public String getOutcallDayPart() {
        return mOutcalDayPart;
    }

    public void setOutcallDayPart(String mOutcalDayPart) {
        this.mOutcalDayPart = mOutcalDayPart;
    }

    public String getNumID() {
        return mNumID;
    }

    public void setNumID(String mNumID) {
        this.mNumID = mNumID;
    }

    public String getResTime() {
        return mResTime;
    }

    public void setResTime(String mResTime) {
        this.mResTime = mResTime;
    }

    public String getResNum() {
        return mResNum;
    }

    public void setResNum(String mResNum) {
        this.mResNum = mResNum;
    }

    public String getFee() {
        return mFee;
    }

    public void setFee(String mFee) {
        this.mFee = mFee;
    }

    public String getSchedult() {
        return mSchedult;
    }

    public void setSchedult(String mSchedult) {
        this.mSchedult = mSchedult;
    }
}
