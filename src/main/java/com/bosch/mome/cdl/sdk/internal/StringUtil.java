/*
 * Splits on ';' with a negative limit so that trailing empty parts are kept; for example, "a;"
 * gives "a" and "".
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Splits a text of several parts.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * The parts of a ';'-separated text, empty ones included: "a;;b" gives "a", "" and "b".
	 */
	public static String[] split(String text) {
		return text.split(";", -1);
	}
}
