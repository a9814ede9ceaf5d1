package com.bosch.mome.cdl.sdk.internal;

/**
 * Callback interface to notify about CAN bus errors.
 */
public interface CanBusErrorCallback {
    /**
     * Called if a CAN bus error is detected.
     */
    void onCanBusError();
}
