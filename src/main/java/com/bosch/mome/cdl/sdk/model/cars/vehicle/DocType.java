/*
 * Maps each constant to and from its name; fromValue throws for any other string, null included.
 */
package com.bosch.mome.cdl.sdk.model.cars.vehicle;

/**
 * The kind of a stored document.
 */
public enum DocType {

	IMAGE, DOCUMENT;

	public String value() {
		return name();
	}

	public static DocType fromValue(String v) {
		return valueOf(v);
	}

}
