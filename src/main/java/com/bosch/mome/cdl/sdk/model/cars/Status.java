/*
 * Result states. value returns the constant name, and fromValue throws for unknown names.
 */
package com.bosch.mome.cdl.sdk.model.cars;

public enum Status {

	OK, ERROR, LOGIN_REQUIRED, SESSION_EXPIRED;

	public String value() {
		return name();
	}

	public static Status fromValue(String v) {
		return valueOf(v);
	}

}
