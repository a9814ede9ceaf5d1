/*
 * Called once with the current state when registered with VciManager, and then on every real state
 * change.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface VciStateListener {
    
    void onStateChanged(VciState vciState);
}
