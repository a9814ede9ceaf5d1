/*
 * Callback that receives an ExtendedRecord, passed in as the protocol.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ProtocolListener {
    void accept(ExtendedRecord protocol);
}
