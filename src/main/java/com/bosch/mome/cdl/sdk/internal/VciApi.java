/*
 * What an implementation must provide for VciManager to drive it; the state that
 * attachStateHandler returns becomes the manager's starting state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;

public interface VciApi extends SessionFactory2, SessionListener, Closeable {
    @Override
    void close();
    VciState attachStateHandler(VciStateHandler handler);
    ProtocolScanner createProtocolScanner(ProtocolScanCallback callback);
    void addListener(StateListener listener);
    void connect() throws ConnectionException, InterruptedException;
    SensorProvider getDataSource();
    void disconnect();
    DeviceInfo getDeviceInfo();
}
