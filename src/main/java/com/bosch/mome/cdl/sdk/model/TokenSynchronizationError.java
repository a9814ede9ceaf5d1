/*
 * Checked exception for token synchronization failures; each constructor passes its message and
 * cause straight to Exception.
 */
package com.bosch.mome.cdl.sdk.model;

public class TokenSynchronizationError extends Exception {

    public TokenSynchronizationError() {
    }

    public TokenSynchronizationError(String detailMessage) {
        super(detailMessage);
    }

    public TokenSynchronizationError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TokenSynchronizationError(Throwable throwable) {
        super(throwable);
    }
}
