package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

/**
 * Returns the current time as a {@code value}.
 */
public class CurrentTimeFunction extends AbstractFunction {

	@Override
	public Value2 evaluate(List<Value2> arguments) {
		// Milliseconds since the epoch. Any arguments are ignored.
		return new Value2(BigDecimal.valueOf(System.currentTimeMillis()));
	}

}
