/*
 * ModelException subtype built from a message, a message and cause, or a cause whose message it
 * reuses.
 */
package com.bosch.mome.cdl.sdk.internal;

@SuppressWarnings("serial")
public class ArgumentException extends ModelException {
	
	
	public ArgumentException(String message) {
		super(message);
	}

	public ArgumentException(String message, Exception cause) {
		super(message, cause);
	}

	public ArgumentException(Exception e) {
		super(e.getMessage(), e);
	}

}
