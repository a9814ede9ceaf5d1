/*
 * ProtocolException subtype built only from a message.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValidationException extends ProtocolException {
	public ValidationException(String msg) {
		super(msg);
	}

}
