/*
 * Carries a message and an optional cause to ProtocolException; because it is checked, it must be
 * declared or caught wherever it is thrown.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A step of a diagnosis or update sequence failed (no answer, write failure, protocol error).
 * Checked, like every ProtocolException; ConnectionException (and so DongleException) is one.
 */
public class StepException extends ProtocolException {

    public StepException(String message) {
        super(message);
    }

    public StepException(String message, Throwable cause) {
        super(message, cause);
    }
}
