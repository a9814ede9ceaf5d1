package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

public class PowerFunction extends AbstractFunction {

    private Logger logger = LoggerFactory.getLogger(PowerFunction.class);

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> parameters) {
        if (parameters == null || parameters.size() != 2) {
            throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
        }
        if (parameters.get(0).value == null || parameters.get(1).value == null) {
            throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
        }

        double firstParam = 0;
        double secondParam = 0;

        try {
            firstParam = parameters.get(0).asBigDecimal().doubleValue();
            secondParam = parameters.get(1).asBigDecimal().doubleValue();
        } catch (ArgumentException e) {
            logger.warn(String.format("Wrong parameter type: expected %s.", "BigDecimal"));
            return Value2.EMPTY;
        }

        double result = Math.pow(firstParam, secondParam);
        return new Value2(BigDecimal.valueOf(result));
    }
}
