/*
 * Context function that ignores its arguments and yields true only when the session's current
 * result is PDU_CLLST_COMM_STARTED.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class CommStartedFunction extends ContextFunction {

    public CommStartedFunction(ServiceContext context) {
        super(context);
    }

    @Override
    public Value2 evaluate(List<Value2> values) {
        boolean checkValue = context.getSession().getResult().equals(PduCollectionState.PDU_CLLST_COMM_STARTED);
        return new Value2(checkValue);
    }
}
