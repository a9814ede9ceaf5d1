package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

/**
 * Helper class for converting integer values to string.
 * 
 */
public final class ValueFormatter {

	public enum ValueFormat {
		OBD, HEX, DEC
	}

	/**
	 * Converts the given number to the specified format.
	 *
	 * @param formatString the name of the format: OBD, HEX or DEC
	 * @param number the number to convert
	 * @param hexLength the minimum length of a hex result, padded with leading zeros
	 * @return the formatted value
	 * @throws ParseFailureException if the format is missing or unknown
	 */
	public static String formatComparisonValue(String formatString, BigInteger number, int hexLength)
			throws ParseFailureException {
		final ValueFormat format;
		// Names are matched case-sensitively against the enum constants. A missing name and an
		// unknown name give different messages.
		if (formatString == null || "".equals(formatString)) {
			throw new ParseFailureException("No Value defined for Comparison with Table field in DTC table");
		} else if (ValueFormat.OBD.name().equals(formatString)) {
			format = ValueFormat.OBD;
		} else if (ValueFormat.HEX.name().equals(formatString)) {
			format = ValueFormat.HEX;
		} else if (ValueFormat.DEC.name().equals(formatString)) {
			format = ValueFormat.DEC;
		} else {
			throw new ParseFailureException("No Proper format defined for Comparison with Table field in DTC table");
		}
		String ret;
		switch (format) {
		case OBD:
			// Only the low 32 bits of number reach formatDtcCode.
			ret = DtcCodes.formatDtcCode(number.intValue());
			break;
		case DEC:
			ret = number.toString(10);
			break;
		case HEX:
		// Every enum constant has its own case, so default only shares the HEX branch.
		default:
			ret = number.toString(16).toUpperCase();
			// Pads on the left and never truncates. For example, 255 with hexLength 4 gives
			// "00FF", and 0x12345 with hexLength 4 stays "12345".
			while (ret.length() < hexLength) {
				ret = "0" + ret;
			}
			break;
		}
		return ret;
	}

}
