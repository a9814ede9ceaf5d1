/*
 * Expression function that returns part of a string. With two parameters it takes everything from
 * the start index to the end; with three it takes the given length from the start.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

public class SubstringFunction extends AbstractFunction {

    private Logger log = LoggerFactory.getLogger(SubstringFunction.class);

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> parameters) {
        // Fewer than two parameters throws ArgumentException, while more than three falls through
        // to the empty value.
        if (parameters == null || parameters.size() < 2) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two or three"));
        }
        try {
            String str = parameters.get(0).asString();
            int start;
            try {
                start = parameters.get(1).asBigDecimal().intValue();
            } catch (Exception cause) {
				// Only an ArgumentException from the start value turns into a warning and an empty
				// result. Any other exception is rethrown.
				if (!(cause instanceof ArgumentException)) throw cause;
				log.warn(String.format("Wrong parameter type: expected %s.", "BigDecimal"));
                return Value2.EMPTY;
            }
            if (parameters.size() == 2) {
                return new Value2(str.substring(start));
            } else if (parameters.size() == 3) {
                int length = parameters.get(2).asBigDecimal().intValue();
                // The end index is start plus length. For example, start 2 and length 3 on
                // "abcdefg" give "cde".
                return new Value2(str.substring(start, start + length));
            }
            return Value2.EMPTY;
        } catch (Exception cause) {
            if (!(cause instanceof ArgumentException)) throw cause;
            return Value2.EMPTY;
        }
    }
}
