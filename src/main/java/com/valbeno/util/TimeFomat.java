package com.valbeno.util;

/**
 * 时间格式处理
 */
public class TimeFomat {

	/**
	 * "2014-05-12 10:20:30" 或 "2014/5/12 10:20:30" 取日期部分，处理为 "2014年5月12日"
	 */
	public static String dateNYRProcessing(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		String[] ymd = dateTime.trim().split(" ")[0].split("[-/]");
		if (ymd.length != 3) {
			return dateTime;
		}
		return ymd[0] + "年" + Integer.parseInt(ymd[1]) + "月" + Integer.parseInt(ymd[2]) + "日";
	}
}
