/*
 * Truncates its first argument toward zero and returns the result as a BigDecimal, e.g. 3.9 gives
 * 3 and -3.9 gives -3.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

public class IntCastFunction extends AbstractFunction {

	private Logger log = LoggerFactory.getLogger(IntCastFunction.class);

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameter) {
		BigDecimal result;
		// Only the first argument is read and extra ones are ignored; no arguments or a null first
		// value throws ArgumentException.
		if ((parameter == null) || (parameter.size() == 0) || (parameter.get(0).value == null)) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
		} else {
			try {
				result = parameter.get(0).asBigDecimal();
			} catch (Exception e) {
				// An ArgumentException from the conversion yields an empty value instead of an
				// error; other exceptions are rethrown.
				if (!(e instanceof ArgumentException)) throw e;
				log.warn(String.format("Wrong parameter type: expected %s.", "Map"));
				return Value2.EMPTY;
			}
		}
		return new Value2(BigDecimal.valueOf(result.intValue()));
	}

}
