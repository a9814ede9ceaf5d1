/*
 * A ReadException for decoding failures, built with a message alone or with the exception that
 * caused it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored object could not be decoded.
 */
public class DdoException extends ReadException {

    public DdoException(String message) {
        super(message);
    }

    public DdoException(String message, Exception cause) {
        super(message, cause);
    }
}
