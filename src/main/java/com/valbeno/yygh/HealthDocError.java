/*
 * Carries an error code and message; defaults are 0 and null.
 */
package com.valbeno.yygh;

public class HealthDocError {
	public int errorCode;
	public String errorMessage;
	
	public HealthDocError(){
		errorCode = 0;
		errorMessage = null;
	}
}
