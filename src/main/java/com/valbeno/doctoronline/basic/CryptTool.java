/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as uppercase hexadecimal, two
 * characters per byte.
 */
package com.valbeno.doctoronline.basic;

import java.security.MessageDigest;

/**
 * 支付签名用的摘要工具
 */
public class CryptTool {

	/**
	 * 字符串的 MD5 摘要，返回大写十六进制
	 */
	public static String md5Digest(String src) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] b = md.digest(src.getBytes("utf-8"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, which prints as "FF";
			// 16 digest bytes give 32 characters.
			sb.append(String.format("%02X", b[i] & 0xff));
		}
		return sb.toString();
	}
}
