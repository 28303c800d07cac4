/*
 * Holds one shared list of YYGHProvinceInfo in an eagerly created instance; getList hands out the
 * live list, and setList swaps in the caller's list reference, null included, for every later
 * reader.
 */
package com.valbeno.yygh.data;

import java.util.ArrayList;
import java.util.List;

public class YYGHProvinceCityInfoListData {
    private static YYGHProvinceCityInfoListData instance = new YYGHProvinceCityInfoListData();
    private List<YYGHProvinceInfo> provinceCityList = new ArrayList<YYGHProvinceInfo>();

    private YYGHProvinceCityInfoListData() {

    }

    public static YYGHProvinceCityInfoListData getSigleton() {
        return instance;
    }

    public List<YYGHProvinceInfo> getList() {
        return provinceCityList;
    }

    public void setList(List<YYGHProvinceInfo> destList) {
        this.provinceCityList = destList;
    }
}
