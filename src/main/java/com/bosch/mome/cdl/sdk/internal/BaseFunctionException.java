/*
 * An ArgumentException subtype whose three constructors pass a message, a cause, or both straight
 * to the superclass.
 */
package com.bosch.mome.cdl.sdk.internal;

public class BaseFunctionException extends ArgumentException {

    public BaseFunctionException(String message) {
        super(message);
    }


    public BaseFunctionException(String message, Exception cause){
        super(message, cause);
    }

    public BaseFunctionException(Exception cause) {
        super(cause);
    }

}
