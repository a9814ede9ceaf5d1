/*
 * A checked exception with a message and an optional cause from the cipher code beneath it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A cipher could not be set up or could not decrypt its input.
 */
public class CipherException extends Exception {

    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
