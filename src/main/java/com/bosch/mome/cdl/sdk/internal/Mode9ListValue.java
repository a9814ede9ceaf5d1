package com.bosch.mome.cdl.sdk.internal;

import java.io.Serializable;

/**
 * Pairs an ECU address with a value.
 *
 */
public class Mode9ListValue implements Serializable {

	/**
	 * The ECU address.
	 */
	Protocol2 ecuAddress;

	/**
	 * The value text.
	 */
	String value;

	/**
	 * Both arguments are stored as given, and null is accepted for either.
	 */
	public Mode9ListValue(Protocol2 ecuAddress, String value) {
		this.ecuAddress = ecuAddress;
		this.value = value;
	}

	@Override
	public String toString() {
		return "Mode9ListValue [ecuAddress=" + ecuAddress + ", value=" + value + "]";
	}

}
