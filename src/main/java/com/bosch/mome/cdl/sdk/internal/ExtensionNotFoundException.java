/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ExtensionNotFoundException extends RuntimeException {
    public ExtensionNotFoundException(String message) {
        super(message);
    }
}
