/*
 * Unchecked exception carrying a message and the SqlException that caused it.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DatabaseRuntimeException extends RuntimeException {
	
	public DatabaseRuntimeException(String message, SqlException e) {
		super(message, e);
		
	}


}
