// Stand-in for ShareSDK's Yixin YixinHandlerActivity: the activity Yixin would call back; no Yixin app is here, so no message is delivered.
package cn.sharesdk.yixin.utils;

import android.app.Activity;

public abstract class YixinHandlerActivity extends Activity {

	public abstract void onReceiveMessageFromYX(YXMessage message);
}
