/*
 * A plain value holder for three strings, describing suitable people, effect and restrictions. The
 * strings are set through the constructor or the public fields and read back through getters.
 */
package com.valbeno.yypc;

public class YYPCPingguInfo {
	
	/**
	 * The fields are public, so the getters are not the only way to read or change them.
	 */
	public String mPersonal;   // 适合人群
	public String mEffect;     // 功效
	public String mForbidden;  // 禁忌
	
	public YYPCPingguInfo() {
	}
	public YYPCPingguInfo(String mPersonal, String mEffect, String mForbidden) {
		this.mPersonal = mPersonal;
		this.mEffect = mEffect;
		this.mForbidden = mForbidden;
	}
	public String getPersonal() {
		return mPersonal;
	}
	public String getEffect() {
		return mEffect;
	}
	public String getForbidden() {
		return mForbidden;
	}
}
