// Stand-in for Huawei's HMS agent: there are no Huawei services here, so connecting fails and no push token is given.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {

	// Result code for "HMS is not available".
	public static final int RESULT_NO_HMS = -1005;

	/**
	 * Does nothing here but report success.
	 */
	public static boolean init(Application app) {
		return true;
	}

	public static void connect(Activity activity, ConnectHandler callback) {
		callback.onConnect(RESULT_NO_HMS);
	}

	public static class Push {
		public static void getToken(GetTokenHandler handler) {
			handler.onResult(RESULT_NO_HMS);
		}
	}
}
