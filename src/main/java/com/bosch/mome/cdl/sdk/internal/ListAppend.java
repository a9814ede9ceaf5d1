/*
 * Concatenates two list arguments, returning a new Value2 whose list is the first argument's
 * elements followed by the second's.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ListAppend extends AbstractFunction {

	private Logger logger = LoggerFactory.getLogger(ListAppend.class);

	@Override
	public Value2 evaluate(List<Value2> params) {
		try {
			// A null list or a count other than two raises ArgumentException, which the outer
			// catch rethrows unchecked through sneakyThrow.
			if (params == null || params.size() != 2) {
				throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
			}
			List<Value2> firstList;
			List<Value2> secondList;
			try {
				firstList = params.get(0).asList();
				secondList = params.get(1).asList();
			} catch (Exception e) {
				// An ArgumentException from asList, such as for a non-list argument, yields
				// Value2.EMPTY with a warning, unlike the count error, which propagates.
				if (!(e instanceof ArgumentException)) throw e;
				logger.warn(String.format("Wrong parameter type: expected %s.", "Array"));
				return Value2.EMPTY;
			}

			// Example: [1, 2] and [3] give [1, 2, 3]; the append goes into the list returned for
			// the first argument.
			firstList.addAll(secondList);
			return new Value2(firstList);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
