/*
 * Checked exception with either a fixed default message or one the caller gives; it never carries
 * a cause.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * An internal failure of the dongle link that has no more specific cause to report.
 */
public class InternalException extends Exception {

    public InternalException() {
        super("Internal error");
    }

    public InternalException(String message) {
        super(message);
    }
}
