package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Gets the length of a string.
 *
 * Requires one Strings parameter otherwise throws {@link ArgumentException}
 *
 *
 */
public class LengthFunction extends AbstractFunction {

	/**
	 * Gets the length of a string.
	 *
	 * @param parameters
	 * @exception ArgumentException
	 *                If not exactly one Strings parameter is specified.
	 * @return A Value of type integer
	 */
	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameters) {
		// A null list, a count other than one, a null argument or a null string each throw
		// ArgumentException.
		if (parameters == null || parameters.size() != 1 || parameters.get(0) == null
				|| parameters.get(0).asString() == null) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.",
					"one"));
		}
		// The length counts UTF-16 code units, e.g. "abc" gives 3.
		String string = parameters.get(0).asString();
		return new Value2(BigDecimal.valueOf(string.length()));
	}
}
