/*
 * Maps each constant to and from its exact name; fromValue throws IllegalArgumentException for any
 * other string and NullPointerException for null.
 */
package com.bosch.mome.cdl.sdk.model.mileage;

/**
 * Whether a mileage request returns the entries' comments as well.
 */
public enum IncludeComments {

	YES, NO;

	public String value() {
		return name();
	}

	public static IncludeComments fromValue(String v) {
		return valueOf(v);
	}

}
