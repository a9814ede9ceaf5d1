package com.bosch.mome.cdl.sdk.internal;

/**
 * Callbacks that report whether the rest access can be used.
 */
@Deprecated
public interface ActiveStateListener {
    /**
     * Notifies about the rest access being usable
     */
    void onActive();

    /**
     * Notifies about the rest access being unusable
     */
    void onInactive();

    /**
     * Notifies about the rest access having been started
     */
    void onStarted();
}
