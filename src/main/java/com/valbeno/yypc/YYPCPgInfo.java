/*
 * Holds one evaluation record: a float mHealthStar plus fourteen string fields, including per-meal
 * rates for Zaocan, Zhongcan and Wancan, current values, mCa, mK, mNa, mFe, mZn and a tip. The
 * full constructor copies every argument into its field as given, with no parsing or checks. The
 * empty constructor leaves the strings null and mHealthStar at 0. Fields are public, so they can
 * be read or written directly as well as through the getters.
 */
package com.valbeno.yypc;

public class YYPCPgInfo {
    public float mHealthStar;
    public String mReliangTar;
    public String mReliangCur;
    public String mRateZaocan;
    public String mRateZhongcan;
    public String mRateWancan;
    public String mDanbaizhiCur;
    public String mTanshuiCur;
    public String mFatCur;
    public String mCa;
    public String mK;
    public String mNa;
    public String mFe;
    public String mZn;
    public String mTip;

    public YYPCPgInfo() {
    }

    /**
     * Arguments map to fields strictly by position, so swapping two string arguments silently
     * swaps those values, since all fourteen share the String type.
     */
    public YYPCPgInfo(float healthStar, String reliangTar, String reliangCur, String rateZaocan, String rateZhongcan, String rateWancan, String danbaizhiCur, String tanshuiCur, String fatCur, String ca, String k, String na, String fe, String zn, String tip) {
        mHealthStar = healthStar;
        mReliangTar = reliangTar;
        mReliangCur = reliangCur;
        mRateZaocan = rateZaocan;
        mRateZhongcan = rateZhongcan;
        mRateWancan = rateWancan;
        mDanbaizhiCur = danbaizhiCur;
        mTanshuiCur = tanshuiCur;
        mFatCur = fatCur;
        mCa = ca;
        mK = k;
        mNa = na;
        mFe = fe;
        mZn = zn;
        mTip = tip;
    }

    /**
     * Returns the stored float unchanged; no range is enforced here.
     */
    public float getHealthStar() {
        return mHealthStar;
    }

    public String getReliangTar() {
        return mReliangTar;
    }

    public String getReliangCur() {
        return mReliangCur;
    }

    public String getRateZaocan() {
        return mRateZaocan;
    }

    public String getRateZhongcan() {
        return mRateZhongcan;
    }

    public String getRateWancan() {
        return mRateWancan;
    }

    public String getDanbaizhiCur() {
        return mDanbaizhiCur;
    }

    public String getTanshuiCur() {
        return mTanshuiCur;
    }

    public String getFatCur() {
        return mFatCur;
    }

    public String getCa() {
        return mCa;
    }

    public String getK() {
        return mK;
    }

    public String getNa() {
        return mNa;
    }

    public String getFe() {
        return mFe;
    }

    public String getZn() {
        return mZn;
    }

    /**
     * Returns mTip as stored, which is null when the empty constructor was used.
     */
    public String getTip() {
        return mTip;
    }
}
