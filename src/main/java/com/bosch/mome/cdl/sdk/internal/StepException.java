package com.bosch.mome.cdl.sdk.internal;

/**
 * A step of a diagnosis or update sequence failed (no answer, write failure, protocol error).
 */
public class StepException extends RuntimeException {

    public StepException(String message) {
        super(message);
    }

    public StepException(String message, Throwable cause) {
        super(message, cause);
    }
}
