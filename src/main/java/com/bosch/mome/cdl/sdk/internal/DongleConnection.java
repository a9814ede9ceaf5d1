/*
 * Base for Bluetooth dongle links. It keeps the device and an optional log sink, and exposes
 * whatever streams a subclass has placed in the protected fields. The getters return those fields
 * as they are, so callers must expect null while no connection is open.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.bluetooth.BluetoothDevice;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The byte stream to a Bluetooth dongle, classic or LE: the device, its log sink and the streams,
 * which are null until connect succeeds and again after disconnect.
 */
public abstract class DongleConnection extends AbstractVciDevice {

    protected final BluetoothDevice device;
    protected final LogSink logSink;
    protected InputStream inputStream;
    protected OutputStream outputStream;

    protected DongleConnection(BluetoothDevice device, LogSink logSink) {
        this.device = device;
        this.logSink = logSink;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public String getAddress() {
        // Requires a non-null device, which the constructor does not check.
        return device.getAddress();
    }

    protected void log(LogLevel level, String message) {
        // With no log sink, logging is silently skipped.
        if (logSink != null) {
            logSink.log(level, message);
        }
    }
}
