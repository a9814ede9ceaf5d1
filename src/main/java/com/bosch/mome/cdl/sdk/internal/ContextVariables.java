/*
 * Looks up named context variables in a raw map and returns them as text, failing with a checked
 * exception when a mandatory one is absent.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

public final class ContextVariables {

	HashMap variables = new HashMap();

	public final String requireVariable(String variable) throws MissingVariableException {
		Object value = variables.get(variable);
		// A key mapped to null counts as missing too. Any non-null value is turned to text with
		// String.valueOf.
		if (value == null) {
			throw new MissingVariableException("Mandatory context variable '" + variable + "' not defined");
		}
		return String.valueOf(value);
	}

	/**
	 * As a non-static inner class, this exception can only be created with an enclosing
	 * ContextVariables instance.
	 */
	public class MissingVariableException extends Exception {

		public MissingVariableException(String message) {
			super(message);
		}
	}
}
