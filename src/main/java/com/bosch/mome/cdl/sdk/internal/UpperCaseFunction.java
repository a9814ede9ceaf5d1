/*
 * Expression function that upper-cases its single string parameter. Any other parameter count
 * throws an ArgumentException, which SneakyThrows lets escape without a throws clause.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

public class UpperCaseFunction extends AbstractFunction {

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> parameters) {
        if (parameters != null && parameters.size() == 1) {
            String str = parameters.get(0).asString();
            return new Value2(str.toUpperCase());
        }
		throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "One"));
    }
}
