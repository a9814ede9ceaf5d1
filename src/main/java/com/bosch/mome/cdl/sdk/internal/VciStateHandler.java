/*
 * Receives state changes from a VCI; VciManager implements this and passes itself to
 * attachStateHandler.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface VciStateHandler {
    void setState(VciState vciState);
}
