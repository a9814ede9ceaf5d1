/*
 * A ThrowingAction whose run does nothing and never throws.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NoOpControl implements ThrowingAction {
    @Override
    public void run() {
        // no-op
    }
}
