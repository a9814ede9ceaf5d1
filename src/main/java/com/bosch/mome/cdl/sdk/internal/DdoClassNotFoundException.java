package com.bosch.mome.cdl.sdk.internal;

/**
 * Extends DdoException, so code catching DdoException or ReadException also catches this.
 */
public class DdoClassNotFoundException extends DdoException {
    public DdoClassNotFoundException(final String message) {
        super(message);
    }
}
