/*
 * Describes one category entry by name, PNodeValue, integer type and a loaded flag, all public
 * fields with getters; the no-argument constructor leaves the strings null, type 0 and loaded
 * false.
 */
package com.valbeno.yypc;

public class YYPCCategoryInfo {
    public String mName;
    public String mPNodeValue;
    public int mType;
    public boolean mLoaded;
    

    public YYPCCategoryInfo() {
    	
    }

    public YYPCCategoryInfo(String name, String p_node_value, int type, boolean loaded) {
        mName = name;
        mPNodeValue = p_node_value;
        mType = type;
        mLoaded = loaded;
    }


    public String getName() {
        return mName;
    }
    
    public String getPNodeValue() {
        return mPNodeValue;
    }
    
    public int getType() {
        return mType;
    }
    
    public boolean getLoaded() {
    	return mLoaded;
    }
}
