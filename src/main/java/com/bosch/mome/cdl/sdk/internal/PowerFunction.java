/*
 * Raises parameter 0 to the power of parameter 1 in double arithmetic; for example 2 and 10 give
 * 1024.0.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

public class PowerFunction extends AbstractFunction {
    private Logger logger = LoggerFactory.getLogger(PowerFunction.class);

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> params) {
        // A missing parameter, or one whose value field is null, is reported as a wrong parameter
        // count.
        if (!isNumberAt(params, 0) || !isNumberAt(params, 1)) {
            throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
        }
        double base;
        double exponent;

        try {
            base = params.get(0).asBigDecimal().doubleValue();
            exponent = params.get(1).asBigDecimal().doubleValue();
        } catch (Exception e) {
            // Only an ArgumentException from a non-numeric value turns into EMPTY; every other
            // exception is rethrown.
            if (!(e instanceof ArgumentException)) throw e;
            logger.warn(String.format("Wrong parameter type: expected %s.", "Double"));
            return Value2.EMPTY;
        }
        double result = Math.pow(base, exponent);
        // BigDecimal.valueOf rejects NaN and infinite results, so for example 0 and -1 end in a
        // NumberFormatException.
        return new Value2(BigDecimal.valueOf(result));
    }

    private static boolean isNumberAt(List<Value2> params, int position) {
        if (params != null && params.size() > position) {
            Value2 value = params.get(position);
            if (value == null) {
                return false;
            } else {
                return value.value != null;
            }
        } else {
            return false;
        }
    }
}
