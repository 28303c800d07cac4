/*
 * Keeps the user's selected dishes in one shared list held by a singleton created at class load.
 * It offers indexed lookup, size, clearing, and a filtered copy that leaves out one dish ID.
 */
package com.valbeno.yypc.data;

import com.valbeno.yypc.YYPCDishInfo;

import java.util.ArrayList;
import java.util.List;

public class YYPCPersonalPeicanSelData {
private static YYPCPersonalPeicanSelData instance= new  YYPCPersonalPeicanSelData();
    
	private List<YYPCDishInfo> dishList = new ArrayList<YYPCDishInfo>();

	
	private YYPCPersonalPeicanSelData() {

    }
    public static YYPCPersonalPeicanSelData getSigleton() {
        return instance;
    }
   
    public void addDishInfo(YYPCDishInfo dishInfo) {
    	dishList.add(dishInfo);
    }
    
    /**
     * Builds a new list of every dish whose mDishID differs from dishID and leaves dishList
     * unchanged; every copy of that ID is left out. A dish with a null mDishID makes it return
     * null.
     */
    public List<YYPCDishInfo> getDeletedDishList(String dishID) {
    	List<YYPCDishInfo> newList = new ArrayList<YYPCDishInfo>();
    	try{
    	for(int i = 0; i < dishList.size(); i++) {
    		if(!dishList.get(i).mDishID.equals(dishID))
    			newList.add(dishList.get(i));
    	}
    	}catch (Exception e) {
    		newList = null;
    	}
    	return newList;
    }
    
    public List<YYPCDishInfo> getDishList() {
    	return dishList;
    }
    
    public void setDishList(List<YYPCDishInfo> list) {
    	dishList = list;
    }
    
    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public YYPCDishInfo getDish(int position) {
    	YYPCDishInfo dishInfo = null;
    	try {
    		dishInfo = dishList.get(position);
    	} catch (Exception e)
    	{
    		//do nothing
    	}
    	return dishInfo;
    }
    
    public int size() {
    	int size = 0;
    	// A list set to null through setDishList reports size 0.
    	if(dishList == null)
    		return 0;
    	else 
    		size = dishList.size();
    	return size;
    }
    
    public void clean() {
    	if(dishList != null)
    		dishList.clear();
    }
}
