/*
 * Formats the first argument to the number of decimals given by the second, e.g. 3.14159 and 2
 * build "%.2f" and return "3.14".
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

public class FormatLongIntFunction extends AbstractFunction {

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> parameters) {
        if(parameters != null && parameters.size() != 2) {
            throw new ArgumentException("Wrong number of parameter. Expected %s.");
        }

        BigDecimal paramA = parameters.get(0).asBigDecimal();
        BigDecimal paramB = parameters.get(1).asBigDecimal();
        // intValue drops any fraction, so 2.9 places means 2.
        int places = paramB.intValue();
        
        String formatString = "%." + places + "f";
        String result = String.format(formatString, paramA);
        return new Value2(result);
    }
}
