/*
 * The client-side VCI contract: session creation and Closeable, plus connect, disconnect, state
 * listeners, device info, protocol scanning and sensor access. close is redeclared without
 * IOException, so callers need no try-catch around it.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;

public interface Vci extends SessionFactory2, Closeable {
    public void disconnect() throws InterruptedException;
    void addStateListener(VciStateListener listener);
    public void connect() throws ConnectionException, InterruptedException, java.io.IOException;
    @Override
    void close();

    DeviceInfo getDeviceInfo() throws ConnectionException, InterruptedException;
    ProtocolScanner createProtocolScanner(ProtocolScanCallback callback);
    public void removeStateListener(VciStateListener listener);
    void addListener(StateListener listener);
    public SensorProvider getDataSource();
}
