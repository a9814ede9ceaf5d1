/*
 * Turns a list of binary digit strings into one uppercase hex string: the elements are joined, cut
 * into 4-character groups, and each group is parsed in base 2 and written as one hex digit.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

public class BinaryToHexFunction extends AbstractFunction {
	private Logger logger = LoggerFactory.getLogger(BinaryToHexFunction.class);

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> params) {
		Value2 result = Value2.EMPTY;
		if (params == null || params.size() != 1) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
		}
		try {
			List<Value2> arrayValue = params.get(0).asList();

			StringBuilder contentBuilder = new StringBuilder();
			for (Value2 parameter : arrayValue) {
				String currentValue = parameter.asString();
				contentBuilder.append(currentValue);
			}
			final int digit = 4;
			int size = contentBuilder.length();
			// If the length is not a multiple of 4, nothing is converted and EMPTY is returned;
			// for example "0101" and "1111" join to "01011111", whose groups 5 and F give "5F".
			if (size % digit == 0) {
				try {
					StringBuilder resultBuilder = new StringBuilder();
					for (int i = 0; i < size; i += digit) {
						Integer hexValue = Integer.valueOf(contentBuilder.substring(i, i + digit), 2);
						String hexCode = String.format("%X", hexValue);
						resultBuilder.append(hexCode);
					}
					result = new Value2(resultBuilder.toString());
				} catch (NumberFormatException e) {
					logger.warn("Wrong parameter content: expected binary string like '0101'", e);
				}
			}
		} catch (Exception e) {
			// Only an ArgumentException, such as a parameter that is not a list, is logged and
			// gives EMPTY; every other exception is rethrown.
			if (!(e instanceof ArgumentException)) throw e;
			logger.warn(String.format("Wrong parameter type: expected %s.", "List"), e);
		}
		return result;
	}

}
