package com.valbeno.util;

/**
 * 保存的Api对象（应用中未使用其成员）
 */
public class ShiKeJia {

	public ShiKeJia() {
	}
}
