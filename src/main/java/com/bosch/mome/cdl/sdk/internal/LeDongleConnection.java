/*
 * Opens and runs a dongle link over Bluetooth LE through the one shared BtLeService instance.
 * connect works through the GATT setup in order: connect and wait for CONNECTED, discover services
 * and wait for DISCOVERED, then find the serial service with its TX and RX characteristics. It
 * then installs a GattInputStream, turns on TX indications, and builds an output stream that
 * writes RX chunk by chunk. State such as gatt, busy and inputStream lives on the service, so
 * every LeDongleConnection works on the same fields. Any failure during setup tears the link down
 * through disconnect.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The byte stream to a dongle over Bluetooth LE, through the BtLeService's GATT connection: the
 * dongle's serial port service sends on its TX characteristic by indications, which fill a
 * GattInputStream, and receives on its RX characteristic, written in chunks of 20 bytes.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LeDongleConnection extends DongleConnection {

    /**
     * Bytes per RX characteristic write; the output stream below splits larger writes into pieces
     * of this size.
     */
    private static final int CHUNK = 20;

    private final BtLeService service = BtLeService.getInstance();

    public LeDongleConnection(BluetoothDevice device, LogSink logSink) {
        super(device, logSink);
    }

    @Override
    public synchronized void connect() throws ConnectionException {
        // The service logs through this connection's sink. A null from initialize2 counts as
        // Bluetooth being unavailable, and connect fails before any GATT call.
        service.listener = logSink;
        if (service.initialize2() == null) {
            throw new ConnectionException("Bluetooth is not available");
        }
        try {
            service.connectionState = BtLeService.ConnectionState.CONNECTING;
            // The callback thread fills the input stream; the context is not needed to connect.
            service.gatt = device.connectGatt(null, false, service.gattCallback);
            // A null gatt counts as a refused request. Like every IOException in this block, it
            // leads to disconnect and a ConnectionException.
            if (service.gatt == null) {
                throw new IOException("connectGatt refused");
            }
            service.waitForState(BtLeService.ConnectionState.CONNECTED);
            // busy marks discovery as in flight. It is cleared once DISCOVERED is reached, before
            // any chunk write sets it again.
            service.busy = true;
            if (!service.gatt.discoverServices()) {
                throw new IOException("Service discovery refused");
            }
            service.waitForState(BtLeService.ConnectionState.DISCOVERED);
            service.busy = false;
            BluetoothGattService serial = service.gatt.getService(GattUuids.serialPortServiceUuid);
            if (serial == null) {
                throw new IOException("Serial port service not found");
            }
            BluetoothGattCharacteristic tx = serial.getCharacteristic(GattUuids.serialTxUuid);
            final BluetoothGattCharacteristic rx = serial.getCharacteristic(GattUuids.serialRxUuid);
            if (tx == null || rx == null) {
                throw new IOException("Serial port characteristics not found");
            }
            // The stream is stored on the service, where the callback fills it, and on this
            // connection for readers. It is in place before indications are turned on.
            service.inputStream = new GattInputStream();
            inputStream = service.inputStream;
            service.setIndication(tx, true);
            outputStream = new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // Each pass copies at most CHUNK bytes starting at pos, and the last chunk
                    // takes whatever remains. For example, off 0 and len 45 give chunks of 20, 20
                    // and 5 bytes.
                    for (int pos = off; pos < off + len; pos += CHUNK) {
                        byte[] chunk = new byte[Math.min(CHUNK, off + len - pos)];
                        System.arraycopy(b, pos, chunk, 0, chunk.length);
                        // ensureReady runs before each chunk and awaitIdle after it, before the
                        // next chunk is copied. busy is set before the write call and cleared
                        // again if the write is refused, so a refused write does not leave the
                        // service marked busy.
                        service.ensureReady();
                        rx.setValue(chunk);
                        service.busy = true;
                        if (!service.gatt.writeCharacteristic(rx)) {
                            service.busy = false;
                            throw new IOException("Write to the dongle refused");
                        }
                        service.awaitIdle();
                    }
                }
            };
            log(LogLevel.DEBUG, "Connected GATT to " + device.getAddress());
        } catch (IOException | SecurityException e) {
            disconnect();
            throw new ConnectionException("Could not connect to " + device.getAddress(), e);
        }
    }

    @Override
    public synchronized void disconnect() {
        // The outputStream field is cleared first. The -1 queued into the input buffer is
        // InputStream.read's end-of-stream value, meant for a reader waiting on the stream.
        outputStream = null;
        if (inputStream != null) {
            ((GattInputStream) inputStream).buffer.add(-1);
            inputStream = null;
        }
        service.inputStream = null;
        // The GATT is torn down only if connect got that far. A failed disconnect2 is only logged,
        // and close2 still runs.
        if (service.gatt != null) {
            service.busy = false;
            try {
                service.disconnect2();
            } catch (IOException e) {
                log(LogLevel.WARNING, "GATT disconnect failed: " + e.getMessage());
            }
            service.close2();
        }
    }

    @Override
    public DeviceInfo.ConnectionType getProtocolType() {
        return DeviceInfo.ConnectionType.BLUETOOTH_LE;
    }
}
