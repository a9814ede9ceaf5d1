package com.bosch.mome.cdl.sdk.internal;

/**
 * A function error carrying only a message, with no cause.
 */
public class FunctionError extends BaseFunctionException {

    /**
     * The Constructor.
     * 
     * @param message the message
     */
    public FunctionError(String message) {
        super(message);
    }
}
