// Stand-in for Huawei HMS agent's ConnectHandler: told the result code of connecting.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int rst);
}
