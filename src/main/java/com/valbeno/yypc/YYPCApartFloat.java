/*
 * Splits a float into its integer part, truncated toward zero by the cast, and the digits after
 * the dot in Float.toString.
 */
package com.valbeno.yypc;

public class YYPCApartFloat {
	//取浮点数的小数部分
	static String returnDecimalPart(float f){
		String s = new Float(f).toString();
		// For 3.25f, s is "3.25", pos is 1 and the result is "25".
		int pos = s.indexOf(".");
		return s.substring(pos+1);
	}
	
	//取浮点数的整数部分
	static int returnIntegralPart(float f){
		return (int)f;
	}
}
