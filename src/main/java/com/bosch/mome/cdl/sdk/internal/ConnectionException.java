package com.bosch.mome.cdl.sdk.internal;

public class ConnectionException extends StepException {

	/**
	 * null unless the three-argument constructor was used.
	 */
	private final Integer code;

	/**
	 * 
	 * @param msg
	 *            msg
	 */
	public ConnectionException(final String msg) {
		super(msg);
		this.code = null;
	}

	/**
	 * 
	 * @param msg
	 *            msg
	 * @param cause
	 *            exception
	 */
	public ConnectionException(final String msg, final Exception cause) {
		super(msg, cause);
		this.code = null;
	}

	/**
	 * 
	 * @param msg
	 *            msg
	 * @param cause
	 *            exception
	 * @param code
	 *            code
	 */
	public ConnectionException(final String msg, final Exception cause, final Integer code) {
		super(msg, cause);
		this.code = code;
	}

}
