/*
 * Keeps one shared set of recommended breakfast, lunch and dinner dish lists, with a plan ID and a
 * favourite flag, in a singleton reached through getSigleton. The setters store the caller's list
 * object itself, so later changes made through either reference are seen by both.
 */
package com.valbeno.yypc.data;

import com.valbeno.yypc.YYPCDishInfo;

import java.util.ArrayList;
import java.util.List;

public class YYPCMainRecommendData {
	/**
	 * Created when the class loads, so getSigleton never returns null.
	 */
	private static YYPCMainRecommendData instance= new  YYPCMainRecommendData();
    private YYPCMainRecommendData() {

    }
    public static YYPCMainRecommendData getSigleton() {
        return instance;
    }
    
	private List<YYPCDishInfo> breakfastList = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> lunchList = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> dinnerList = new ArrayList<YYPCDishInfo>();
	private int mPeicanID;
	private boolean mFav = false;
	
    public List<YYPCDishInfo> getBreakfastList() {
        return breakfastList;
    }

    public void setBreakfastList(List<YYPCDishInfo> breakfastList) {
        this.breakfastList = breakfastList;
    }
    public List<YYPCDishInfo> getLunchList() {
        return lunchList;
    }

    public void setLunchList(List<YYPCDishInfo> lunchList) {
        this.lunchList = lunchList;
    }
    public List<YYPCDishInfo> getDinnerList() {
        return dinnerList;
    }

    public void setDinnerList(List<YYPCDishInfo> dinnerList) {
        this.dinnerList = dinnerList;
    }
    
    public int getPeicanID() {
    	return mPeicanID;
    }
    
    public void setPeicanID(int PeicanID) {
    	mPeicanID = PeicanID;
    }
    
    public boolean getFav() {
    	return mFav;
    }
    
    public void setFav(boolean fav) {
    	mFav = fav;
    }
    
    /**
     * Clears the current list in place, so any reference handed out by getBreakfastList is emptied
     * too. The null check covers a list set to null, and cleanLunch and cleanDinner below work the
     * same way.
     */
    public void cleanBreakfast() {
    	if(breakfastList != null) {
    		breakfastList.clear();
    	}
    }
    
    public void cleanLunch() {
    	if(lunchList != null)
    		lunchList.clear();
    }
    
    public void cleanDinner() {
    	if(dinnerList != null)
    		dinnerList.clear();
    }
}
