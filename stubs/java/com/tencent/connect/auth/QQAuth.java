// Stand-in for the QQ SDK's QQAuth: reads the QQ session that Tencent.login opened, if any.
package com.tencent.connect.auth;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return Tencent.getSessionToken().getOpenId() != null;
	}

	public QQToken getQQToken() {
		return Tencent.getSessionToken();
	}
}
