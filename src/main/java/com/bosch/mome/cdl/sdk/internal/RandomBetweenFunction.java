/*
 * Returns a random whole number between two numeric arguments, which may be given in either order.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

import lombok.SneakyThrows;

public class RandomBetweenFunction extends AbstractFunction {
    private Logger logger = LoggerFactory.getLogger(RandomBetweenFunction.class);
    private Random random = new Random();

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> arguments) {
        if (arguments == null || arguments.size() != 2) {
            throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
        }

        long rangeBegin;
        long rangeEnd;
        try {
            rangeBegin = arguments.get(0).asBigDecimal().longValue();
            rangeEnd = arguments.get(1).asBigDecimal().longValue();
        } catch (Exception e) {
            // Only an ArgumentException from the conversion is logged and turned into
            // Value2.EMPTY. Any other exception is rethrown and escapes through @SneakyThrows.
            if (!(e instanceof ArgumentException)) throw e;
            logger.warn(String.format("Wrong parameter type: expected %s.", BigDecimal.class.getSimpleName()));
            return Value2.EMPTY;
        }

        long rangeStart = Math.min(rangeBegin, rangeEnd);
        long rangeBound = Math.max(rangeBegin, rangeEnd);

        // The result runs from the lower bound up to, but not including, the upper bound, unless
        // the two are equal. Example: 7 and 3 give 3 + |r % 4|, which is 3 to 6.
        long result = rangeBound == rangeStart ? rangeStart
                : rangeStart + Math.abs(random.nextLong() % (rangeBound - rangeStart));

        return new Value2(BigDecimal.valueOf(result));
    }
}
