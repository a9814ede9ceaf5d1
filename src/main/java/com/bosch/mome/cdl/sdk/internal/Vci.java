package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;

/**
 * Public VCI view. It offers state listeners rather than handler attachment, and connect can be
 * interrupted.
 */
public interface Vci extends SessionFactory2, Closeable {
    public void disconnect();
    void addStateListener(VciStateListener listener);
    public void connect() throws ConnectionException, InterruptedException;
    @Override
    void close();

    DeviceInfo getDeviceInfo();
    ProtocolScanner createProtocolScanner(ProtocolScanCallback callback);
    public void removeStateListener(VciStateListener listener);
    void addListener(StateListener listener);
    public SensorProvider getDataSource();
}
