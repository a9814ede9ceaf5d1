/*
 * Returns the current month as a number from 1 to 12; a null or empty parameter list is accepted,
 * and any parameter at all throws ArgumentException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import lombok.SneakyThrows;

public class CurrentMonthFunction extends AbstractFunction {

	public CurrentMonthFunction() {
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameters) {
		if (parameters != null && parameters.size() > 0) {
			throw new ArgumentException("The method does not expect any parameters.");
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar field 2 is the zero-based month, so adding 1 turns January's 0 into 1.
			return new Value2(BigDecimal.valueOf(calendar.get(2) + 1));
		}
	}
}
