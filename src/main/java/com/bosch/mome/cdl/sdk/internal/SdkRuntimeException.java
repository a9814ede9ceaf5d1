package com.bosch.mome.cdl.sdk.internal;

/**
 * This is an Exception
 */
public class SdkRuntimeException extends RuntimeException{

    /**
     * Carries no message and no cause, so callers can only tell it apart by its type.
     */
    public SdkRuntimeException() {
        super();
    }
}
