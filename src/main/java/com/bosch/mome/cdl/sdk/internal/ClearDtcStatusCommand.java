/*
 * Stores a boolean flag under clearDTCStatus in the context state's variables and returns an empty
 * Value2.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ClearDtcStatusCommand extends ContextFunction {

    public ClearDtcStatusCommand(ServiceContext context) {
        super(context);
    }

    @Override
    public Value2 evaluate(List<Value2> parameters) {
        // The flag stays false unless exactly one parameter is given; parseBoolean gives true only
        // for "true" in any letter case.
        Boolean flag = Boolean.FALSE;
        if (parameters != null && parameters.size() == 1) {
            flag = Boolean.parseBoolean(parameters.get(0).asString());
        }
        context.getState().variables.put("clearDTCStatus", flag);
        return new Value2("");
    }

}
