/*
 * Holds one meal plan: three dish lists for breakfast, lunch and dinner, plus mReliangCur, an ID
 * and an int favourite flag. The no-argument constructor starts each list empty. The full
 * constructor replaces them with the given references, so null or shared lists pass straight
 * through. Neither constructor sets date or load, which start as null and false.
 */
package com.valbeno.yypc;

import java.util.ArrayList;
import java.util.List;

public class YYPCPeicanInfo {
    public List<YYPCDishInfo> mBreakfastList = new ArrayList<YYPCDishInfo>();
    public List<YYPCDishInfo> mLunchList = new ArrayList<YYPCDishInfo>();
    public List<YYPCDishInfo> mDinnerList = new ArrayList<YYPCDishInfo>();

    public String mReliangCur;
    public int mPeicanID;
    public int mFav;
    // 旧版营养配餐页按日期翻页所用：配餐日期与是否已加载
    public String date;
    public boolean load;

    public YYPCPeicanInfo() {
    }

    public YYPCPeicanInfo(List<YYPCDishInfo> breakfastList, List<YYPCDishInfo> lunchList, List<YYPCDishInfo> dinnerList, String reliangCur, int peicanID, int bFav) {
        mBreakfastList = breakfastList;
        mLunchList = lunchList;
        mDinnerList = dinnerList;
        mReliangCur = reliangCur;
        mPeicanID = peicanID;
        mFav = bFav;
    }

    public List<YYPCDishInfo> getBreakfastList() {
        return mBreakfastList;
    }

    public List<YYPCDishInfo> getLunchList() {
        return mLunchList;
    }

    public List<YYPCDishInfo> getDinnerList() {
        return mDinnerList;
    }

    public String getReliangCur() {
        return mReliangCur;
    }

    public int getPeicanID() {
        return mPeicanID;
    }

    public int getBFav() {
        return mFav;
    }
}
