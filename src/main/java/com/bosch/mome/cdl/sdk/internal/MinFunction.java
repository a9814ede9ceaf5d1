package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Returns the minimum of a list of numbers.
 */

public class MinFunction extends AbstractFunction
{
	private Logger logger = LoggerFactory.getLogger(MinFunction.class);

	/**
	 * Evaluates the minimum of the list given as the only argument.
	 * 
	 * @param input - the argument values.
	 * @returns the minimum, or an empty value.
	 */
	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> input)
	{
		// Exactly one argument, holding the list, is required. A null input or any other count
		// throws.
		if (input == null || input.size() != 1)
		{
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
		}

		try
		{
			List<Value2> list = input.get(0).asList();
			if (list.size()>0)
			{
				try
				{
					// determine minimum
					BigDecimal min = list.get(0).asBigDecimal();
					// The first element is also compared with itself, which does not change the
					// result. For example, [3, 1, 2] gives 1.
					for(Value2 v : list)
					{
						min = v.asBigDecimal().min(min);
					}
					return new Value2(min);
				}
				catch (Exception e)
				{
					if (!(e instanceof ArgumentException)) throw e;
					logger.warn("Parameter does not contain BigDecimals");
				}
			}
		}
		catch (Exception e)
		{
			if (!(e instanceof ArgumentException)) throw e;
			logger.warn(String.format("Wrong parameter type: expected %s.","List"));
		}

		// An empty list, a non-list argument or a non-numeric element is logged or skipped and
		// gives EMPTY instead of throwing.
		return Value2.EMPTY;
	}
}
