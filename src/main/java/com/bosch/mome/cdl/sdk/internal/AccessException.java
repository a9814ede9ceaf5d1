/*
 * A checked exception, so callers must catch or declare it; the two-argument form keeps the
 * underlying failure as its cause.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A service of the ECU could not be accessed while a step ran.
 */
public class AccessException extends Exception {

    public AccessException(String message) {
        super(message);
    }

    public AccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
