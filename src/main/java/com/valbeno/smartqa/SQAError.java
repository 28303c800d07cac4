/*
 * Plain holder for an error code and message, which default to 0 and null.
 */
package com.valbeno.smartqa;

public class SQAError {
	public int errorCode = 0;
    public String errorMessage = null;
    
    public SQAError() {
        
	}
}
