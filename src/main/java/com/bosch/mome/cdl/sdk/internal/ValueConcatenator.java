/*
 * A one-argument function that parses its argument as a decimal long and returns it as lowercase
 * hex. For example, "255" gives "ff", and "-1" gives "ffffffffffffffff" because the hex is the
 * two's complement. Text that does not parse is logged as a warning and yields Value2.EMPTY.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ValueConcatenator extends AbstractFunction {
	
	private Logger logger;
	
	public ValueConcatenator() {
		logger = LoggerFactory.getLogger(LastEightCharsFunction.class);
	}
	
	@Override
	public Value2 evaluate(List<Value2> args) {
        if (args == null || args.size() != 1) {
            // sneakyThrow throws the ArgumentException itself without a checked declaration, so
            // the outer throw is never reached.
            throw sneakyThrow(new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one")));
        }
        Number valueToConvert;
        try {
        	String toConvert = args.get(0).asString();
			// Long.valueOf rejects fractions and values outside the long range. Both "1.5" and
			// "99999999999999999999" therefore lead to EMPTY.
			Long value = Long.valueOf(toConvert);
			valueToConvert = value;
		} catch (NumberFormatException e) {
			logger.warn(e.getMessage());
			return Value2.EMPTY;
		}
   
        String result = Long.toHexString(valueToConvert.longValue());       
		return new Value2(result);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
