/*
 * Enumerates CAN framing variants, each tied to a fixed integer code that fromValue maps back to
 * its constant.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum CanFormat {

	CAN_11BIT_RAW(1),

	CAN_29BIT_RAW(2),

	CAN_11BIT_ISO15765(3),

	CAN_29BIT_ISO15765(4),

	CAN_11BIT_ISO15765_OBD(5),

	CAN_29BIT_ISO15765_OBD(6),

	CAN_VAG_TP20(7);

	/** Numeric code of the format. */
	int value;

	CanFormat(int value) {
		this.value = value;
	}

	/**
	 * Scans every constant in turn and returns null when no constant carries the given code, for
	 * example 0 or 8.
	 */
	public static CanFormat fromValue(int value) {
		CanFormat result = null;
		for (CanFormat format : CanFormat.values()) {
			if (value == format.value) {
				result = format;
				break;
			}
		}
		return result;
	}

}
