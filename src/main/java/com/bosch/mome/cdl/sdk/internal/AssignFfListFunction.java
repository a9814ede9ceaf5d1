/*
 * Converts the first argument's text into a display value for the context's channel and sets it as
 * the result handler of the first entry in the shared "ffList" variable, then returns an empty
 * Value2.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class AssignFfListFunction extends ContextFunction {

    private ConfigProvider owner;
    
    public AssignFfListFunction(ServiceContext context, ConfigProvider config) {
        super(context);
        this.owner = config;
    }

    @Override
    public Value2 evaluate(List<Value2> arguments) {
        // A missing or non-list value yields an empty list, on which get(0) throws.
        final List<ServiceCallInfo> ffList = (this.context.getState().variables
                .get("ffList") instanceof List)
                ? (List<ServiceCallInfo>) this.context.getState().variables
                        .get("ffList")
                : new ArrayList<ServiceCallInfo>();
        
        DisplayValue fullStatus = TextFactory.createValue(this.owner,
                this.context.getConfig().getChannel(), arguments.get(0).asString());
        ffList.get(0).setResultHandler(fullStatus);
        return new Value2("");
    }

}
