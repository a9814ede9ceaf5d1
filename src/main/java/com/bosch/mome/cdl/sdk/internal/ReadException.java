/*
 * Checked exception for read failures, optionally wrapping the cause.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ReadException extends Exception {
    public ReadException(final String message, final Exception ex) {
        super(message, ex);
    }

    public ReadException(final String message) {
        super(message);
    }
}
