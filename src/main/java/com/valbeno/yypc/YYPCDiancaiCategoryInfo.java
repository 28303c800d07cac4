/*
 * Plain holder for one first-level category entry: a name, a parent node value, a type, a loaded
 * flag and the second-level list tied to it, which can be read through the public fields or the
 * getters.
 */
package com.valbeno.yypc;

import java.util.List;

public class YYPCDiancaiCategoryInfo {
	public String mName;
	public String mPNodeValue;
	public int mType;
	public boolean mLoaded;
	public List<YYPCCategoryInfo> mCategorySecondList;//关联的二级列表数据
	
	/**
	 * Leaves every field at its default: null strings and list, type 0 and loaded false.
	 */
	public YYPCDiancaiCategoryInfo() {
	}
	
	public YYPCDiancaiCategoryInfo(String name, String pValue, int type, boolean loaded, List<YYPCCategoryInfo> second_list) {
		this.mName = name;
		this.mPNodeValue = pValue;
		this.mType = type;
		this.mLoaded = loaded;
		
		// Keeps the caller's own list, so later changes to that list show through getCategoryS.
		this.mCategorySecondList = second_list;
	}
	
    public String getName() {
        return this.mName;
    }
    
    public String getPNode() {
        return this.mPNodeValue;
    }
    
    public int getType() {
        return this.mType;
    }
    
    public boolean getLoaded() {
        return this.mLoaded;
    }
    
    public List<YYPCCategoryInfo> getCategoryS() {
        return this.mCategorySecondList;
    }
}
