/*
 * Sets the shared "readDTCStatus" flag from its argument and returns an empty Value2.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ReadDtcStatusFunction extends ContextFunction {

    public ReadDtcStatusFunction(ServiceContext context) {
        super(context);
    }

    @Override
    public Value2 evaluate(List<Value2> arguments) {
        Boolean readDtcitemStatusObd2 = Boolean.FALSE;
        // Only a single argument is parsed, and only "true" in any case gives true; in every other
        // case the flag is false.
        if (arguments != null && arguments.size() == 1) {
            readDtcitemStatusObd2 = Boolean.parseBoolean(arguments.get(0).asString());
        }
        this.context.getState().variables.put("readDTCStatus", readDtcitemStatusObd2);
        return new Value2("");
    }

}
