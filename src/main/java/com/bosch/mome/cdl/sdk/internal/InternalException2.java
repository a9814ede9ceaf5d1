/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A function the caller asked for is not offered by the variant.
 */
public class InternalException2 extends RuntimeException {

    public InternalException2(String message) {
        super(message);
    }
}
