/*
 * Holds the current user's YYPCMainPersonalInfo in a singleton created at class load;
 * getPersonalInfo returns null until setPersonalInfo has been called.
 */
package com.valbeno.yypc.data;

public class YYPCPersonalData {
private static YYPCPersonalData instance= new  YYPCPersonalData();
private YYPCMainPersonalInfo userInfoData = null;
	
	private YYPCPersonalData() {

    }
    public static YYPCPersonalData getSigleton() {
        return instance;
    }
   
    public YYPCMainPersonalInfo getPersonalInfo() {
    	return userInfoData;
    }
    
    public void setPersonalInfo(YYPCMainPersonalInfo info) {
    	userInfoData = info;
    }
}
