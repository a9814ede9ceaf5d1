/*
 * Receives scan progress: the protocol being tried, its index and the total count.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ProtocolScanCallback {
    void onScanProgress(ObdProtocol protocol, int index, int total);
}
