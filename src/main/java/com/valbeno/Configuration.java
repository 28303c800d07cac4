/*
 * Reports the debug switch, which is fixed off: getDebug always returns false.
 */
package com.valbeno;

/**
 * 编译配置：调试开关
 */
public class Configuration {

	public static boolean getDebug() {
		return false;
	}
}
