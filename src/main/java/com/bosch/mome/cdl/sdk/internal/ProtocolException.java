package com.bosch.mome.cdl.sdk.internal;

/**
 * Base class for checked exceptions carrying a message and an optional cause.
 */
public abstract class ProtocolException extends Exception {

	/**
	 * Extends Exception, so subclasses are checked and callers must catch or declare them.
	 */
	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException(String message, Throwable cause) {
		super(message, cause);
	}
}
