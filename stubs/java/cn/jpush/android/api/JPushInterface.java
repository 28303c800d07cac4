// Stand-in for JPush's JPushInterface: no push service here; it only keeps whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean sPushStopped;

	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return sPushStopped;
	}

	public static void stopPush(Context context) {
		sPushStopped = true;
	}

	public static void resumePush(Context context) {
		sPushStopped = false;
	}
}
