package com.bosch.mome.cdl.sdk.internal;

/**
 * A StepException that can optionally wrap a cause.
 */
@SuppressWarnings("serial")
public class ZengineException extends StepException {

	public ZengineException(String string) {
		super(string);
	}

	public ZengineException(String message, Exception e) {
		super(message, e);
	}

}
