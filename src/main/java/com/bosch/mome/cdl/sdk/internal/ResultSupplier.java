/*
 * Polls for a Mode3DtcList and can fail on connection errors or interruption.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ResultSupplier {
    Mode3DtcList poll() throws ZengineException, ConnectionException, InterruptedException;
}
