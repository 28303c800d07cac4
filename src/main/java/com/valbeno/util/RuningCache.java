/*
 * Process-wide lazy singleton holding a user id (-1 until set) and two push identifiers that
 * destoryBaiduPush resets to empty strings.
 */
package com.valbeno.util;

public class RuningCache {

	public int userId = -1;
	
	private static RuningCache runingCache;
	
	public String pushChannelId = "";
	
	public String pushUserId = "";
	
	public static RuningCache getInstance(){
		if(runingCache == null)
			runingCache = new RuningCache();
		return runingCache;
	}
	
	public void destoryBaiduPush() {
		pushChannelId = "";
		pushUserId = "";
	}
}
