/*
 * Holds one shared YYPCPgInfo value for the whole process. It is null until setPingguInfo is
 * called.
 */
package com.valbeno.yypc;

public class YYPCPingguInfoData {
	
	/**
	 * Created eagerly when the class loads, so getSigleton always returns this same instance.
	 */
	private static YYPCPingguInfoData instance = new YYPCPingguInfoData();
	private YYPCPgInfo pingInfo = null;

	private YYPCPingguInfoData() {
	}

	public static YYPCPingguInfoData getSigleton() {
		return instance;
	}

	public YYPCPgInfo getPingguInfo() {
		return pingInfo;
	}

	public void setPingguInfo(YYPCPgInfo userdata) {
		this.pingInfo = userdata;
	}
}
