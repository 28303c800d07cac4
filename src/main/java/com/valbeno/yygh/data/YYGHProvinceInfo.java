/*
 * Holds a province's ID, name and cities. The city list starts as an empty ArrayList, but the
 * three-argument constructor replaces it with the caller's list reference, which may be null, and
 * getCityList returns that same list, so callers can edit it directly.
 */
package com.valbeno.yygh.data;

import java.util.ArrayList;
import java.util.List;

public class YYGHProvinceInfo {
    private String mProvinceID;
    private String mProvinceName;

    private List<YYGHCityInfo> mCityList = new ArrayList<YYGHCityInfo>();

    public YYGHProvinceInfo() {

    }

    public YYGHProvinceInfo(String mProvinceID, String mProvinceName, List<YYGHCityInfo> list) {
        this.mProvinceID = mProvinceID;
        this.mProvinceName = mProvinceName;
        this.mCityList = list;
    }

    public String getProvinceID() {
        return mProvinceID;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public List<YYGHCityInfo> getCityList() {
        return mCityList;
    }
}
