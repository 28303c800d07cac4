/*
 * Holds an error code and message, defaulting to 0 and null.
 */
package com.valbeno.healthmms;

public class HealthMmsError {
	public int errorCode;
	public String errorMessage;
	
	public HealthMmsError()
	{
		errorCode = 0;
		errorMessage = null;
	}
}
