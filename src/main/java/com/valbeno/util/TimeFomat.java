package com.valbeno.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式处理
 */
public class TimeFomat {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 "yyyy年MM月dd日"; 无法解析时原样返回
	 */
	public static String dateNYRProcessing(String time) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
			return new SimpleDateFormat("yyyy年MM月dd日").format(date);
		} catch (Exception e) {
			return time;
		}
	}
}
