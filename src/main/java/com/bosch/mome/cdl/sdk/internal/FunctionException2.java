/*
 * Wraps an ActionState in a checked exception whose message is always the same fixed text.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * An actuator's precondition is not met; detail holds the sub-engine's outcome and its text.
 */
public class FunctionException2 extends Exception {

	/**
	 * Package-visible, so code in this package reads the sub-engine's outcome straight from the
	 * field.
	 */
	final ActionState detail;

	public FunctionException2(ActionState detail) {
		super("Precondition not met");
		this.detail = detail;
	}
}
