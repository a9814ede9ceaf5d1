package com.bosch.mome.cdl.sdk.internal;

/**
 * Extends ReadException, so code catching ReadException also catches this.
 */
public class DdoClassNotFoundException extends ReadException {
    public DdoClassNotFoundException(final String message) {
        super(message);
    }
}
