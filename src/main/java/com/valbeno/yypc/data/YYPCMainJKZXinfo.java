/*
 * Holds one linked item: a numeric ID, a title and a URL, as public fields with matching getters.
 */
package com.valbeno.yypc.data;

public class YYPCMainJKZXinfo {
	public int mID;
	public String mTitle;
	public String mUrl;
	
	public YYPCMainJKZXinfo() {
		
	}
	
	public YYPCMainJKZXinfo(int ID, String Title, String Url) {
		this.mID = ID;
		this.mTitle = Title;
		this.mUrl = Url;
	}
	
	public int getID() {
		return mID;
	}
	public String getTitle() {
		return mTitle;
	}
	public String getUrl() {
		return mUrl;
	}
	
}
