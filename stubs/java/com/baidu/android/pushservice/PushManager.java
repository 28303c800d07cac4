// Stand-in for Baidu's push service: no server; startWork answers a bind with made-up ids through the app's push receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushManager {
	public static void setTags(Context context, List<String> tags) {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		String userId = String.valueOf(Math.abs((long) (context.getPackageName() + apiKey).hashCode()));
		String channelId = String.valueOf(Math.abs((long) (apiKey + context.getPackageName()).hashCode()));
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", ("{\"response_params\":{\"channel_id\":\"" + channelId + "\",\"user_id\":\"" + userId
				+ "\"}}").getBytes());
		context.sendBroadcast(intent);
	}
}
