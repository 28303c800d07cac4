/*
 * Carries an error code and message, which default to 0 and null.
 */
package com.valbeno.personalcenter;

public class PersonalCenterError {

	public int errorCode = 0;							//错误码
	public String errorMessage = null;					//错误消息
}
