package com.bosch.mome.cdl.sdk.internal;

/**
 * The Class FunctionException is thrown in case of errors during evaluation of functions.
 * 
 */
public class FunctionException extends Exception {

    /**
     * The Constructor.
     * 
     * @param msg the error message
     */
    public FunctionException(String msg) {
        // A checked exception; CrcFunction catches it and logs only the message.
        super(msg);
    }

    /**
     * The Constructor.
     * 
     * @param message the error message
     * @param cause the cause
     */
    public FunctionException(final String message, final Exception cause) {
        super(message, cause);
    }
}
