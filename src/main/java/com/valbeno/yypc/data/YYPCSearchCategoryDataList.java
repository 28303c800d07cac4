/*
 * Keeps the top-level search category entries in one list held by a singleton created at class
 * load, with add, indexed lookup, size and clearing.
 */
package com.valbeno.yypc.data;

import java.util.ArrayList;
import java.util.List;

public class YYPCSearchCategoryDataList {
	private static YYPCSearchCategoryDataList instance= new  YYPCSearchCategoryDataList();
    private YYPCSearchCategoryDataList() {

    }
    public static YYPCSearchCategoryDataList getSigleton() {
        return instance;
    }
    
	private List<YYPCSearchCategoryListInfo> searchCategoryList = new ArrayList<YYPCSearchCategoryListInfo>();
	
    public List<YYPCSearchCategoryListInfo> getSearchCategoryList() {
        return searchCategoryList;
    }

    public void setSearchCategoryList(List<YYPCSearchCategoryListInfo> list) {
        this.searchCategoryList = list;
    }
    
    public void addSearchCategory(YYPCSearchCategoryListInfo category) {
    	searchCategoryList.add(category);
    }
    
    /**
     * Returns null for an out-of-range position, and also after clean has dropped the list.
     */
    public YYPCSearchCategoryListInfo getSearchCategory(int position) {
    	YYPCSearchCategoryListInfo search = null;
    	try {
    		search = searchCategoryList.get(position);
    	} catch (Exception e)
    	{
    		//do nothing
    	}
    	return search;
    }
    
    public int size() {
    	int size = 0;
    	if(searchCategoryList == null)
    		return 0;
    	else 
    		size = searchCategoryList.size();
    	return size;
    }
    
    /**
     * Empties the list and then drops it. After clean, getSearchCategoryList returns null, size
     * returns 0 and addSearchCategory throws, so call setSearchCategoryList before adding again.
     */
    public void clean() {
    	if(searchCategoryList != null)
    		searchCategoryList.clear();
    	searchCategoryList = null;
    }
}
