/*
 * Evaluates a two-argument power for the formula engine, ignoring any argument beyond the second.
 * @SneakyThrows lets the checked ArgumentException escape evaluate without being declared.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

/**
 * powUtil(base, exponent): base raised to exponent. A whole exponent from 0 to 999999999 gives
 * the exact power ("16" and "4" give 65536, "1.5" and "2" give 2.25); any other exponent is
 * computed in double.
 */
public class PowUtilFunction extends AbstractFunction {

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> params) {
		if (params == null || params.size() < 2 || params.get(0) == null || params.get(1) == null) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
		}
		BigDecimal base = params.get(0).asBigDecimal();
		BigDecimal exponent = params.get(1).asBigDecimal();
		if (base == null || exponent == null) {
			throw new ArgumentException(String.format("Wrong parameter type: expected %s.", "BigDecimal"));
		}
		if (exponent.signum() >= 0 && exponent.compareTo(BigDecimal.valueOf(999999999)) <= 0
				&& exponent.stripTrailingZeros().scale() <= 0) {
			return new Value2(base.pow(exponent.intValue()));
		}
		return new Value2(BigDecimal.valueOf(Math.pow(base.doubleValue(), exponent.doubleValue())));
	}
}
