package com.valbeno.util;

import android.content.Context;

/**
 * 省份业务设置（是否首次）
 */
public class SharedPreferencesUtils {

	public static boolean getProvinceSetting(Context context, String province) {
		return context.getSharedPreferences(Const.SETTING_INFOS, Context.MODE_PRIVATE).getBoolean(province, true);
	}

	public static void setProvinceSetting(Context context, String province, boolean value) {
		context.getSharedPreferences(Const.SETTING_INFOS, Context.MODE_PRIVATE).edit().putBoolean(province, value).commit();
	}
}
