package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Reads one argument as the bit pattern of a 32-bit IEEE float. Any input it cannot use gives
 * "---".
 */
public class TermFloatParser extends AbstractFunction {

	@Override
	public Value2 evaluate(List<Value2> children) {
		if (children == null || children.size() != 1 || "".equals(children.get(0).asString())) {
			return new Value2("---");
		}
		// strip surrounding whitespace and all "+" characters
		String arg = children.get(0).asString().trim().replace("+", "");
		// ignore everything after the first "." or "," if there is one
		if (arg.contains(".") || arg.contains(",")) {
			arg = arg.replace(".", ",");
			// Keeps the integer part only: "12.7" becomes "12", and ".5" becomes "", which then
			// fails to parse.
			arg = arg.split(",")[0];
		}
		try {
			BigInteger valueInt;
			// Only the lowercase "0x" prefix selects hex. "0X3F800000" fails to parse and gives
			// "---".
			if (arg.startsWith("0x")) {
				valueInt = new BigInteger(arg.substring(2), 16);
			} else {
				valueInt = new BigInteger(arg);
			}

			// Equals 0x7FFFFFFF, the mask that clears bit 31.
			BigInteger minHexIEEEFloat = new BigInteger("2147483647");
			// if the argument is larger than this or starts with "-", the sign bit is set
			// and we need to multiply the result with -1.
			boolean negative = (valueInt.compareTo(minHexIEEEFloat) > 0) || (arg.startsWith("-"));

			// extract only (32-1) bits by bitwise ANDing with
			// 01111111111111111111111111111111 got as minHexIEEEFloat.
			Float result = Float.intBitsToFloat(valueInt.and(minHexIEEEFloat).intValue());
			// The sign is applied after masking, because the mask dropped bit 31. For example,
			// 0xBF800000 masks to 0x3F800000, which is 1.0, and becomes -1.0.
			if (negative) {
				result *= (-1);
			}

			// NaN and infinite values give no result
			if (result.isNaN() || result.isInfinite()) {
				return new Value2("---");
			}
			// Going through Float.toString keeps the short decimal form, so 0.1f gives 0.1 rather
			// than its full binary expansion.
			BigDecimal resultBigDecimal = new BigDecimal(result.toString());
			return new Value2(resultBigDecimal);
		} catch (NumberFormatException e) {
			return new Value2("---");
		}
	}
}
