/*
 * An unchecked exception, so callers need not declare it; it can carry an optional message.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SerializationException extends RuntimeException {

    public SerializationException() {
	}

	public SerializationException(String msg) {
		super(msg);
	}

}
