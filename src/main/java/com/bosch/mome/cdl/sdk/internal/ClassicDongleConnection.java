package com.bosch.mome.cdl.sdk.internal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The byte stream to a dongle over classic Bluetooth: an RFCOMM socket on the serial port
 * profile. The streams are null until connect succeeds and again after disconnect.
 */
public class ClassicDongleConnection extends AbstractVciDevice {

    static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final LogSink logSink;
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public ClassicDongleConnection(BluetoothDevice device, LogSink logSink) {
        this.device = device;
        this.logSink = logSink;
    }

    @Override
    public synchronized void connect() throws ConnectionException {
        log(LogLevel.DEBUG, "Connect RFCOMM to " + device.getAddress());
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException | SecurityException e) {
            disconnect();
            throw new ConnectionException("Could not connect to " + device.getAddress(), e);
        }
        log(LogLevel.DEBUG, "Connected RFCOMM to " + device.getAddress());
    }

    @Override
    public synchronized void disconnect() {
        inputStream = null;
        outputStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                log(LogLevel.WARNING, "Closing the socket failed: " + e.getMessage());
            }
            socket = null;
        }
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
    public DeviceInfo.ConnectionType getProtocolType() {
        return DeviceInfo.ConnectionType.BLUETOOTH;
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    private void log(LogLevel level, String message) {
        if (logSink != null) {
            logSink.log(level, message);
        }
    }
}
