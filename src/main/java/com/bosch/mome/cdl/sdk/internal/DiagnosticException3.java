/*
 * A DiagnosticException4 that takes only a message and adds no fields or behaviour of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * An ECU answer does not carry the constant its positive response expects (for example a
 * negative response instead of the positive one); the Zengine then decodes it with the service's
 * negative response structure.
 */
public class DiagnosticException3 extends DiagnosticException4 {

	public DiagnosticException3(String message) {
		super(message);
	}
}
