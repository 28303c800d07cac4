/*
 * Registered as a broadcast receiver but ignores every intent it is given.
 */
package com.valbeno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ValbeNoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
