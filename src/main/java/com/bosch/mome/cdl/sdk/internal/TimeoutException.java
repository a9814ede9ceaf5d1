/*
 * A checked exception with an optional message; callers must catch or declare it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Raised when an awaited answer did not arrive in time.
 */
public class TimeoutException extends Exception {

    public TimeoutException() {
        super();
    }

    public TimeoutException(String msg) {
        super(msg);
    }
}
