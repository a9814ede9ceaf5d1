/*
 * Converts its single argument from hexadecimal text, with an optional lowercase "0x" prefix, into
 * a numeric Value2. Text that is not hex yields null, and any other argument count throws.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import lombok.SneakyThrows;

public class HexToDecimalFunction extends AbstractFunction {
	
	private Logger logger = LoggerFactory.getLogger(HexToDecimalFunction.class);

	/**
	 * Converts a hexadecimal string (optionally prefixed with "0x") to a decimal value.
	 * 
	 */
	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> args) {
		BigDecimal value = null;
		if ((args != null) && (args.size() == 1)) {
			String hexstring = args.get(0).asString();
			if(hexstring.startsWith("0x")) {
				hexstring = hexstring.substring(2);
			}
			// The pattern needs at least one digit, so "0x" alone fails, and so do signs or "0X".
			// For example "0x1F" becomes "1F" and then 31.
			if(hexstring.matches("[0-9a-fA-F]+")) {
				BigInteger big = new BigInteger(hexstring, 16);
				value = new BigDecimal(big);
			} else {
				logger.trace("Invalid hexString {}", hexstring);
				return null;
			}
		} else {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
		}
		return new Value2(value);
	}
	
}
