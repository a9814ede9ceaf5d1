/*
 * Checked exception type that passes a message, and optionally a cause, to FunctionException.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DiagnosticException4 extends FunctionException {

	public DiagnosticException4(String message) {
		super(message);
	}

	public DiagnosticException4(String message, Exception exp) {
		super(message, exp);
	}

}
