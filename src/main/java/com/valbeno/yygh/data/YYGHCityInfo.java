/*
 * Holds one city's ID, name and province ID as strings, set only by the three-argument constructor
 * and read through getters; the no-argument constructor leaves all three null.
 */
package com.valbeno.yygh.data;

public class YYGHCityInfo {
    private String mCityID;
    private String mCityName;
    private String mProvinceID;

    public YYGHCityInfo() {

    }

    public YYGHCityInfo(String mCityID, String mCityName, String mProvinceID) {
        this.mCityID = mCityID;
        this.mCityName = mCityName;
        this.mProvinceID = mProvinceID;
    }

    public String getCityID() {
        return mCityID;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getProvinceID () {
        return mProvinceID;
    }
}
