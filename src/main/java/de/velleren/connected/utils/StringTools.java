package de.velleren.connected.utils;

import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.text.ParseException;

public class StringTools {

	/**
	 * Format the value using {@link Format#DEFAULT}
	 * 
	 * @return the formatted string.
	 * @see Format#DEFAULT
	 */
	public static String format(double number) {
		return Format.DEFAULT.formatValue(number);
	}

	/**
	 * @param format
	 *            - the format to use.
	 * @return the formatted value.
	 * @see Format
	 */
	public static String format(double number, Format format) {
		return format.formatValue(number);
	}

	/**
	 * The unit and number are joined by one space, which extractNumberToken relies on when parsing
	 * back.
	 */
	public static String formatWithUnit(double number, Unit unit) {
		return formatWithUnit(number, unit, Format.DEFAULT);
	}

	/**
	 * Formats the given number according to the given format and adds the
	 * string rep. of the given unit to the formatted string. If the unit is
	 * shown on the left, the string rep. of the unit will be placed before the
	 * number.
	 */
	public static String formatWithUnit(double number, Unit unit, Format format) {
		StringBuilder sb = new StringBuilder();
		if (unit.isUnitStringOnTheLeft2()) {
			sb.append(unit.toString()).append(" ").append(format.formatValue(number));
		} else {
			sb.append(format.formatValue(number)).append(" ").append(unit.toString());
		}
		return sb.toString();
	}

	/**
	 * Converts the given number from the given unit to the prefered unit and
	 * formats it using the {@link Format#DEFAULT} format.
	 * 
	 * @param sourceUnit
	 *            - the source unit to convert the number from.
	 * @see Unit
	 */
	public static String convertAndFormat(double number, Unit sourceUnit) {
		double convertedValue = sourceUnit.convertValue(number);
		return Format.DEFAULT.formatValue(convertedValue);
	}

	/**
	 * Converts the given number from the given unit to the prefered unit and
	 * formats it using the given format.
	 * 
	 * @param sourceUnit
	 *            - the source unit to convert the number from.
	 * @see Unit
	 */
	public static String convertAndFormat(double number, Unit sourceUnit, Format format) {
		double convertedValue = sourceUnit.convertValue(number);
		return format.formatValue(convertedValue);
	}

	/**
	 * Converts the given number from the given unit to the prefered unit and
	 * formats it using the {@link Format#DEFAULT} format and adds the string
	 * rep. of the unit to the formatted string.
	 * 
	 * @param sourceUnit
	 *            - the source unit to convert the number from.
	 * @see Unit
	 */
	public static String convertAndFormatWithUnit(double number, Unit sourceUnit) {
		return formatWithUnit(sourceUnit.convertValue(number), sourceUnit, Format.DEFAULT);
	}

	/**
	 * Converts the given number from the given unit to the prefered unit and
	 * formats it using the given format and adds the string rep. of the
	 * unit to the formatted string.
	 * 
	 * @param sourceUnit
	 *            - the source unit to convert the number from.
	 * @see Unit
	 */
	public static String convertAndFormatWithUnit(double number, Unit sourceUnit, Format format) {
		return formatWithUnit(sourceUnit.convertValue(number), sourceUnit, format);
	}

	/**
	 * Parses a value <b>with unit</b> as {@link Double double}, e.g.
	 * "10 l/100 km" comes back as 10.0. Empty input or a lone separator
	 * returns 0.
	 */
	public static double parseWithUnit(String value, Unit unitType) {
		// special handling for wrong data
		if (isEmptyOrSeparator(value)) {
			return 0;
		}

		value = extractNumberToken(value.trim(), unitType);
		return parseLocaleNumber(value).doubleValue();
	}

	public static double parseValue(String value) {
		return parseWithUnit(value, Unit.UNSPECIFIED);
	}

	/**
	 * Parses a value <b>with unit</b> as {@link Integer int}, e.g. "10 l/100 km"
	 * comes back as 10. Empty input or a lone separator returns 0.
	 */
	public static int parseInt(String value) {
		// special handling for wrong data
		if (isEmptyOrSeparator(value)) {
			return 0;
		}

		value = extractNumberToken(value.trim(), Unit.UNSPECIFIED);
		// intValue truncates, so "2.7" gives 2.
		int number = parseLocaleNumber(value).intValue();

		return number;
	}

	/**
	 * Parses a displayed value and converts it back through the matching LiveFormatter reverse
	 * method. Units not listed throw IllegalStateException, but only after parsing.
	 */
	public static double parseInUnit(String valueString, Unit desiredUnit) {
		// special handling for wrong data
		if (isEmptyOrSeparator(valueString)) {
			return 0;
		}

		double value = 0.0;

		if (!isEmptyOrSeparator(valueString)) {
			value = parseLocaleNumber(extractNumberToken(valueString.trim(), desiredUnit)).doubleValue();
		}

		switch (desiredUnit) {
		case UNSPECIFIED:
		case DURATION:
		case COST:
		case VOLTAGE:
			return value;
		case COST_PER_AMOUNT:
			return LiveFormatter.reverseCostPerAmount(value);
		case FUEL:
		case FUEL_SHORT:
		case TANK_CAPACITY:
			return LiveFormatter.reverseVolume(value);
		case CONSUMPTION:
			return LiveFormatter.reverseConsumption(value);
		case DISTANCE:
		case DISTANCE_SHORT:
			return LiveFormatter.reverseDistance(value);
		case SPEED:
			return LiveFormatter.reverseSpeed(value);
		default:
			throw new IllegalStateException("Unit class. reverseCheckValue() method. Unknown enumaration value!");
		}

	}

	/**
	 * Extracts the number token from a string with a unit: the second
	 * space-separated token if the unit is shown on the left and there is one,
	 * otherwise the first token.
	 */
	private static String extractNumberToken(String string, Unit unitType) {
		// "10 km" gives "10". A left-side unit takes the second token when there is one, otherwise
		// the first.
		if (unitType.isUnitStringOnTheLeft2()) {
			if (string.split(" ").length > 1) {
				return string.split(" ")[1];
			}
			return string.split(" ")[0];
		} else {
			return string.split(" ")[0];
		}
	}

	private static boolean isEmptyOrSeparator(String valueString) {
		return valueString.equals("") || valueString.equals(".") || valueString.equals(" ") || valueString.equals(",");
	}

	public static String formatNumber(double number) {
		// Default-locale formatting with at most three fraction digits, e.g. 1.23456 gives "1.235"
		// in an English locale.
		return NumberFormat.getInstance().format(number);
	}

	/**
	 * Always exactly decimalPlaces digits: 1.5 with 2 gives "1.50", or "1,50" in a German locale.
	 */
	public static String formatFixedDigits(double value, int decimalPlaces) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(decimalPlaces);
		nf.setMinimumFractionDigits(decimalPlaces);
		return nf.format(value);
	}

	private static Number parseLocaleNumber(String number) {
		Number result = null;
		try {
			// Whitespace is removed first, so "1 000" parses as 1000.
			number = number.replaceAll("\\s", "");
			// Uses the default locale and parses only the leading number: "1,5" is 1.5 in German
			// but 15 in English, and "10abc" gives 10. On failure the result falls back to 0.
			result = NumberFormat.getInstance().parse(number);
		} catch (ParseException e) {
			// ignored, falls back to 0 below
		}
		if (result == null) {
			try {
				result = NumberFormat.getInstance().parse("0");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Locale independent, accepting only "." as the decimal separator. Null or unparseable input
	 * returns 0.
	 */
	public static double parseDouble(String number) {
		double result = 0;
		try {
			result = Double.parseDouble(number);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns true if the ISO-8859-1 bytes of the given string are not a valid
	 * UTF-8 sequence, false if they are or the charset is unavailable.
	 */
	public static boolean isInvalidUtf8(String input) {
		// Encoding as ISO-8859-1 turns each char up to U+00FF into one byte of the same value, so
		// the loop sees the raw bytes.
		if(!Charset.isSupported("ISO-8859-1")) {
			return false;
		}
		
		byte data[];
		try {
			data = input.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		int i = 0;

		// Check for BOM
		if ((data.length >= 3) &&
				((data[0] & 0xFF)  == 0xEF) &&
				((data[1] & 0xFF) == 0xBB) &&
				((data[2] & 0xFF) == 0xBF))
			i+=3;                    

		int end;
		for (int j = data.length; i<j; ++i) {
			// The byte is sign-extended, but every mask below tests only the low eight bits.
			int octet = data[i];
			if ((octet & 0x80) == 0)
				continue;             // ASCII

			// Check for UTF-8 leading byte
			if ((octet & 0xE0) == 0xC0) {
				end = i + 1;
			} else if ((octet & 0xF0) == 0xE0) {
				end = i + 2;
			} else if ((octet & 0xF8) == 0xF0) {
				end = i + 3;
			} else {
				// A stray continuation byte (80 to BF) or a lead byte F8 and above counts as
				// invalid.
				return true;
			}

			while (i < end) {
				i++;
				// truncated multi-byte sequence
				if (i >= data.length) {
					return true;
				}
				octet = data[i];
				if ((octet & 0xC0) != 0x80) {
					return true;
				}
			}
		}
		return false;
	}
}
