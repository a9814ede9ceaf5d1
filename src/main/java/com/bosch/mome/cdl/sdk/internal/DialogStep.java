/*
 * A DtcRequest built with null, adding a step type and value.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DialogStep extends DtcRequest {

	public DialogStep() {
		super(null);
	}

	StepType type;
	String value;

	public enum StepType {
		EXIT, SELECTION, INPUT
	}
}
