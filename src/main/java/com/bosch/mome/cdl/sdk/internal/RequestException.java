/*
 * A DtcException subclass with no state of its own; each of its three constructors hands the error
 * code, message and cause straight to the matching DtcException constructor.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A failed request to the diagnosis service, under the name the service side uses; the client
 * reads it back as a DtcException with the same error code.
 */
public class RequestException extends DtcException {

	public RequestException(ErrorCode errorCode, String message) {
		super(errorCode, message);
	}

	public RequestException(ErrorCode errorCode, String message, Exception cause) {
		super(errorCode, message, cause);
	}

	public RequestException(Exception cause) {
		super(cause);
	}
}
