/*
 * Offers a null-tolerant emptiness check; a string of spaces is not empty.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * String checks used by the identification.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
