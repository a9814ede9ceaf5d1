package com.bosch.mome.cdl.sdk.internal;

/**
 * <p>
 * Label Value with string array.
 * </p>
 */
public class StringArrayException extends LabeledValue {
	String[] arguments;

	/**
	 * Keeps the given array itself, not a copy.
	 */
	public StringArrayException(String label, String[] arguments) {
		super(label);
		this.arguments = arguments;
	}

}
