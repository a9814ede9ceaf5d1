/*
 * Unchecked, so it passes through callers without a throws clause; the cause form keeps the
 * underlying parse error.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A runtime document could not be read: malformed text, or a value missing or of another type
 * than asked for.
 */
public class CdlRuntimeException extends RuntimeException {

    public CdlRuntimeException(String message) {
        super(message);
    }

    public CdlRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
