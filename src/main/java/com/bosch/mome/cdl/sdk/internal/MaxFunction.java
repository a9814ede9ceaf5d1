/*
 * Returns the largest number in a single list argument, or an empty value when the list is empty
 * or cannot be read as numbers.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

public class MaxFunction extends AbstractFunction {

	private Logger log = LoggerFactory.getLogger(MaxFunction.class);

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameter) {
		if ((parameter == null) || (parameter.size() != 1)) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
		} else {
			try {
				final List<Value2> list = parameter.get(0).asList();
				if (list.size() > 0) {
					try {
						// The first element seeds the maximum and is visited again, which keeps
						// the same value; e.g. [3, 7, 5] gives 7.
						BigDecimal tmp = list.get(0).asBigDecimal();
						for (final Value2 v : list) {
							tmp = v.asBigDecimal().max(tmp);
						}
						return new Value2(tmp);
					} catch (Exception e) {
						if (!(e instanceof ArgumentException)) throw e;
						log.warn("Parameter does not contain BigDecimals");
					}
				} else {
					return Value2.EMPTY;
				}
			} catch (Exception e) {
				// An ArgumentException from reading the list or its elements is logged and falls
				// through to the empty value; other exceptions are rethrown.
				if (!(e instanceof ArgumentException)) throw e;
				log.warn(String.format("Wrong parameter type: expected %s.", "List"));
			}
		}
		return Value2.EMPTY;
	}

}
