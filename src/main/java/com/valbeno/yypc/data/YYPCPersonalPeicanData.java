/*
 * Keeps a second shared set of breakfast, lunch and dinner dish lists, with a plan ID and a
 * favourite flag, in a singleton created at class load. Like YYPCMainRecommendData it stores lists
 * given to its setters by reference. Unlike that class it can also append whole lists through the
 * add methods.
 */
package com.valbeno.yypc.data;

import com.valbeno.yypc.YYPCDishInfo;

import java.util.ArrayList;
import java.util.List;

public class YYPCPersonalPeicanData {
private static YYPCPersonalPeicanData instance= new  YYPCPersonalPeicanData();
    
	private List<YYPCDishInfo> breakfastListP = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> lunchListP = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> dinnerListP = new ArrayList<YYPCDishInfo>();

	private int mPeicanIDP;
	private boolean mFavP = false;
	
	private YYPCPersonalPeicanData() {

    }
    public static YYPCPersonalPeicanData getSigleton() {
        return instance;
    }
   
	
	
	
    public List<YYPCDishInfo> getBreakfastList() {
        return breakfastListP;
    }

    /**
     * Stores the caller's list itself, so later add calls append to that same object.
     */
    public void setBreakfastList(List<YYPCDishInfo> breakfastList) {
        this.breakfastListP = breakfastList;
    }
    /**
     * Appends the given dishes in order. A null argument throws before anything is added and the
     * exception is swallowed, so the call then does nothing. The same happens if breakfastListP
     * was set to null.
     */
    public void addBreakfastList(List<YYPCDishInfo> breakfastList) {
        try {

        	for(int i =0; i < breakfastList.size(); i++) {
        		breakfastListP.add(breakfastList.get(i));
        	}
        } catch (Exception e)
        {
        	
        }
    }
    public List<YYPCDishInfo> getLunchList() {
        return lunchListP;
    }
    public void setLunchList(List<YYPCDishInfo> lunchList) {
        this.lunchListP = lunchList;
    }
    /**
     * Works like addBreakfastList, on the lunch list.
     */
    public void addLunchList(List<YYPCDishInfo> lunchList) {
        try {

        	for(int i =0; i < lunchList.size(); i++) {
        		lunchListP.add(lunchList.get(i));
        	}
        } catch (Exception e)
        {
        	
        }
    }
    public List<YYPCDishInfo> getDinnerList() {
        return dinnerListP;
    }
    public void setDinnerList(List<YYPCDishInfo> dinnerList) {
        this.dinnerListP = dinnerList;
    }
    /**
     * Works like addBreakfastList, on the dinner list.
     */
    public void addDinnerList(List<YYPCDishInfo> dinnerList) {
        try {

        	for(int i =0; i < dinnerList.size(); i++) {
        		dinnerListP.add(dinnerList.get(i));
        	}
        } catch (Exception e)
        {
        	
        }
    }
    
    public int getPeicanID() {
    	return mPeicanIDP;
    }
    
    public void setPeicanID(int PeicanID) {
    	mPeicanIDP = PeicanID;
    }
    
    public boolean getFav() {
    	return mFavP;
    }
    
    public void setFav(boolean fav) {
    	mFavP = fav;
    }
    
    /**
     * Replaces the list instead of clearing it, so lists already returned by getBreakfastList or
     * passed to setBreakfastList keep their dishes. cleanLunch and cleanDinner clear in place
     * instead.
     */
    public void cleanBreakfast() {
    	if(breakfastListP != null) {
    		breakfastListP = new ArrayList<YYPCDishInfo>();
    	}
    }
    
    public void cleanLunch() {
    	if(lunchListP != null)
    		lunchListP.clear();
    }
    
    public void cleanDinner() {
    	if(dinnerListP != null)
    		dinnerListP.clear();
    }
}
