/*
 * Data access failure tagged with an ErrorCode and an optional DataMap payload for the caller.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DtcException extends DataAccessException {

	public static enum ErrorCode {
		NONE,
		CONTROLLER_NOT_RUNNING,
		STATE_NOT_READY,
		REQUEST_ERROR,
		REQUIRES_CONFIRMATION,
		REDIRECT;
	}

	public final ErrorCode errorCode;
	public DataMap payload;

	public DtcException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public DtcException(ErrorCode errorCode, String message, Exception cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * Wrapping another DtcException keeps its code and payload, so rewrapping never loses them;
	 * any other cause maps to REQUEST_ERROR with no payload.
	 */
	public DtcException(Exception cause) {
		super("Request Exception", cause);
		if (cause instanceof DtcException) {
			this.errorCode = ((DtcException) cause).errorCode;
			this.payload = ((DtcException) cause).payload;
		} else {
			this.errorCode = ErrorCode.REQUEST_ERROR;
			this.payload = null;
		}
	}
}
