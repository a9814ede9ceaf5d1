/*
 * Converts text and Number instances to BigDecimal, returning null when the trimmed text is empty
 * or the number is null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class BigDecimalUtils {

	public static BigDecimal parseDecimal(String value) {
		BigDecimal r = null;
		value = StringUtils2.trimOrEmpty(value);
		if (value.length() > 0) {
			// Text with a dot is parsed as a decimal, text starting with "0x" as hexadecimal (e.g.
			// "0x1F" gives 31), and any other text goes to the BigDecimal constructor.
			if (value.indexOf('.') >= 0) {
				r = new BigDecimal(value);
			} else if (value.startsWith("0x")) {
				r = new BigDecimal(new BigInteger(value.substring(2), 16));
			} else {
				r = new BigDecimal(value);
			}
		}
		return r;
	}

	public static BigDecimal toBigDecimal(Number value) {
		BigDecimal ret = null;
		if (value == null) {
			ret = null;
		} else if (value instanceof BigInteger) {
			ret = new BigDecimal((BigInteger) value);
		} else if (value instanceof BigDecimal) {
			ret = (BigDecimal) value;
		} else if (value instanceof Integer) {
			ret = BigDecimal.valueOf((Integer) value);
		} else if (value instanceof Long) {
			ret = BigDecimal.valueOf((Long) value);
		} else if (value instanceof Double) {
			// A Float is widened to double first, so 0.1f becomes 0.10000000149011612 rather than
			// 0.1.
			ret = BigDecimal.valueOf((Double) value);
		} else if (value instanceof Float) {
			ret = BigDecimal.valueOf((Float) value);
		} else {
			// Other Number types are parsed from their toString, which throws
			// NumberFormatException for text BigDecimal cannot read.
			final String strVal = value.toString();
			ret = new BigDecimal(strVal);
		}
		return ret;
	}
}
