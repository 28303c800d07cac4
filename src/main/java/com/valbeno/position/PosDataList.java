/*
 * Keeps one process-wide list of HCProvinceInfo entries in an eagerly created instance reached
 * through getSigleton. Its index lookup and size tolerate a list that has not been set.
 */
package com.valbeno.position;

import java.util.List;

public class PosDataList {
	  
    private List<HCProvinceInfo> posList = null; //位置信息列表
	  
    private static PosDataList instance = new PosDataList();
	  
    private PosDataList() {
    }
	  
    public static PosDataList getSigleton() {
    	  return instance;
    }
	  
    public List<HCProvinceInfo> getPosList() {
    	  return posList;
    }
	
    public void setPosList(List<HCProvinceInfo> posList) {
        this.posList = posList;
    }
		
    /**
     * Returns null instead of throwing when the list is unset or the index lies outside 0 to
     * size()-1.
     */
    public HCProvinceInfo getPos(int index) {
    	  HCProvinceInfo retKI = null;
    	  try {
    	  	  retKI = posList.get(index);
    	  } catch(Exception ex) {
    	    //NOP
    	  }
    	
    	  return retKI;
    }
    
    public int size() {
        if(posList == null) {
        	  return 0;
        }
    	  return posList.size();
    }
		
    /**
     * Empties the current list before dropping it, so a caller still holding the list from
     * getPosList sees it empty too.
     */
    public void clean() {
        if(posList != null) {
        	  posList.clear();
        } 
        
        posList = null;
    }
}
