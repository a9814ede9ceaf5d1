/*
 * Ignores its parameters, moves every local variable of its ExecutionContext into the context's
 * variable map, and returns zero.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParameterUpdateFunction extends AbstractFunction {

    private ExecutionContext context;

    public RequestParameterUpdateFunction(ExecutionContext context) {
        super();
        this.context = context;
    }

    @Override
    public Value2 evaluate(List<Value2> parameters) {
        Map<String, Value2> stringValueWrapperMap = context.getVariables();
        Map<String, Value2> aggregatedDataAsString = context.getLocalVariables();

        // Move every aggregated value into the value map
        for (String element : new ArrayList<String>(aggregatedDataAsString.keySet())) {
            stringValueWrapperMap.put(element, aggregatedDataAsString.remove(element));
        }

        return new Value2(BigDecimal.ZERO);
    }

}
