/*
 * Ignores its arguments, sets the shared state flag "clearDTCPrecondFailed" to true and returns an
 * empty Value2.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ClearDtcPrecondFailedFunction extends ContextFunction {

    
    public ClearDtcPrecondFailedFunction(ServiceContext context) {
        super(context);
    }

    @Override
    public Value2 evaluate(List<Value2> arguments) {
        ContextVariables variables = this.context.getState();
        variables.variables.put("clearDTCPrecondFailed", true);
        return new Value2("");
    }

}
