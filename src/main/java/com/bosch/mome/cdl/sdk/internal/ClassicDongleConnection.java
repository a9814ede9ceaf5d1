/*
 * connect opens an RFCOMM socket to the device on the serial port profile and hands its streams to
 * the DongleConnection base. connect and disconnect are synchronized on the instance, so they
 * never interleave. A failed connect first calls disconnect, so no half-open socket or stale
 * stream is left, and then wraps the error in a ConnectionException.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.io.IOException;
import java.util.UUID;

/**
 * The byte stream to a dongle over classic Bluetooth: an RFCOMM socket on the serial port
 * profile.
 */
public class ClassicDongleConnection extends DongleConnection {

    /**
     * The standard Bluetooth serial port profile UUID; the dongle has to offer a service record
     * for it.
     */
    static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;

    public ClassicDongleConnection(BluetoothDevice device, LogSink logSink) {
        super(device, logSink);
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
        // The streams are cleared before the socket is closed, so later users find null instead of
        // a closed stream.
        inputStream = null;
        outputStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                log(LogLevel.WARNING, "Closing the socket failed: " + e.getMessage());
            }
            // The socket is cleared even when closing fails, so a second disconnect does nothing.
            socket = null;
        }
    }

    @Override
    public DeviceInfo.ConnectionType getProtocolType() {
        return DeviceInfo.ConnectionType.BLUETOOTH;
    }
}
