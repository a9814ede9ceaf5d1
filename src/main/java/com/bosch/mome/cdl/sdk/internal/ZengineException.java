package com.bosch.mome.cdl.sdk.internal;

/**
 * A ProtocolException that can optionally wrap a cause.
 */
@SuppressWarnings("serial")
public class ZengineException extends ProtocolException {

	public ZengineException(String string) {
		super(string);
	}

	public ZengineException(String message, Exception e) {
		super(message, e);
	}

}
