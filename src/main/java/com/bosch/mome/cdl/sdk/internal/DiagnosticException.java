/*
 * Checked exception holding a message and, optionally, the exception that caused it.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DiagnosticException extends Exception {

	public DiagnosticException(String message) {
		super(message);
	}

	public DiagnosticException(String s, Exception e) {
		super(s, e);
	}

}
