/*
 * Manages one GATT link as a process-wide singleton: caller threads start a GATT operation, and
 * the platform reports its end through gattCallback on another thread. The two sides meet through
 * the volatile busy flag and connectionState, which the callback updates and the caller polls in
 * short sleeps until it sees the change or gives up with an IOException. Incoming notification
 * bytes are pushed into the GattInputStream held in inputStream, and a disconnect pushes -1 so its
 * reader sees the end. Operations need bluetoothAdapter and gatt set and no operation pending, as
 * ensureReady checks.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.io.IOException;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class BtLeService extends Service {
    private final Logger log = LoggerFactory.getLogger(getClass());
    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt gatt;
    /**
     * Controls whether disconnect2 first steps the connection priority back to balanced; the
     * constructor sets it to true.
     */
    boolean highPriority;
    /**
     * Receives notification bytes and the end marker; while it is null, incoming values are
     * dropped.
     */
    GattInputStream inputStream;
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Every callback clears busy, so a caller waiting in awaitIdle resumes on any
            // completion, whatever its status.
            BtLeService.this.busy = false;
            BtLeService.this.log(LogLevel.DEBUG, "onConnectionStateChange received with status = " + GattStatus.describe(status));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful change to a state other than connected or disconnected leaves
                // connectionState as it was.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    BtLeService.this.connectionState = ConnectionState.CONNECTED;
                    BtLeService.this.log(LogLevel.DEBUG, "Connected to GATT server.");
                    return;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    BtLeService.this.connectionState = ConnectionState.DISCONNECTED;
                    BtLeService.this.log(LogLevel.DEBUG, "Disconnected from GATT server.");
                    if (inputStream != null) {
                        GattInputStream stream = inputStream;
                        stream.log.trace("BTLE disconnected, going to close input stream.");
                        // -1 makes a blocked reader see the end of the stream
                        stream.buffer.add(-1);
                    }
                    return;
                }
            } else {
                // On a non-success status the link is treated as lost and the input stream is ended.
                BtLeService.this.connectionState = ConnectionState.DISCONNECTED;
                BtLeService.this.log(LogLevel.DEBUG, "Disconnected from GATT server.");
                if (inputStream != null) {
                    GattInputStream stream = inputStream;
                    stream.log.trace("BTLE disconnected, going to close input stream.");
                    stream.buffer.add(-1);
                }
            }
        }
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BtLeService.this.busy = false;
            BtLeService.this.log(LogLevel.DEBUG, "onServicesDiscovered received with status = " + GattStatus.describe(status));
            // A failed discovery clears busy but leaves connectionState unchanged, so a wait for
            // DISCOVERED runs into its timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BtLeService.this.connectionState = ConnectionState.DISCOVERED;
            }
        }
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            BtLeService.this.busy = false;
            BtLeService.this.log(LogLevel.DEBUG, "onCharacteristicWrite received with status = " + GattStatus.describe(status));
        }
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            BtLeService.this.busy = false;
            BtLeService.this.log(LogLevel.DEBUG, "onCharacteristicRead received with status = " + GattStatus.describe(status));
        }
        // Synchronized on the callback object so two notifications cannot interleave their bytes
        // in the queue.
        @Override
        public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            BtLeService.this.log(LogLevel.DEBUG, "onCharacteristicChanged received");
            if (inputStream != null) {
                GattInputStream stream = inputStream;
                byte[] value = ch.getValue();
                stream.log.trace("INDICATE < " + HexUtil.toHex(new DataBuffer(value), true));
                // Masking with 0xff maps each byte to 0..255, e.g. 0xFE becomes 254 rather than
                // -2, so -1 stays free as the end marker.
                for (byte b : value) {
                    stream.buffer.add(b & 0xff);
                }
            }
        }
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descr, int status) {
            BtLeService.this.busy = false;
            BtLeService.this.log(LogLevel.DEBUG, "onDescriptorRead received with status = " + GattStatus.describe(status));
            // Only reads of the client configuration descriptor have their value logged.
            if (descr != null && GattUuids.clientConfigUuid.equals(descr.getUuid())) {
                DataBuffer value = new DataBuffer(descr.getValue());
                BtLeService.this.log(LogLevel.DEBUG, "Client Characteristic Configuration (1) = " + HexUtil.toHex(value, true));
            }
        }
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descr, int status) {
            BtLeService.this.busy = false;
            BtLeService.this.log(LogLevel.DEBUG, "onDescriptorWrite received with status = " + GattStatus.describe(status));
        }
    };
    LogSink listener;
    /**
     * Volatile because the callback thread writes it and caller threads poll it in waitForState.
     */
    volatile BtLeService.ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Set by a caller just before a GATT request and cleared by the callback; ensureReady rejects
     * new operations while it is true.
     */
    volatile boolean busy = false;
    private BtLeService() {
        highPriority = true;
    }
    /**
     * The holder class defers creating the single instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    static final class InstanceHolder {
        private static final BtLeService INSTANCE = new BtLeService();
    }
    enum ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED, DISCOVERED;
    }
    public static BtLeService getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /*
     * Bluetooth LifeCycle
     */
    /**
     * Resets any existing connection and looks up the default adapter.
     * 
     * @return the enabled default {@link BluetoothAdapter}, or
     *         <code>null</code> if none is available.
     */
    public final BluetoothAdapter initialize2() {
        // Cleared first so a leftover busy flag does not make ensureReady inside disconnect2
        // reject the reset.
        busy = false;
        try {
            // Failures are ignored, e.g. ensureReady throws when there is no adapter or gatt yet,
            // and the reset still goes on to close2.
            disconnect2();
        } catch (final IOException e) {
        }
        close2();
        connectionState = ConnectionState.DISCONNECTED;
        busy = false;
        log(LogLevel.DEBUG, "BtLeService::initialize()");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A present but disabled adapter is still kept in the field, although the method returns
        // null.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return bluetoothAdapter;
        }
        log(LogLevel.DEBUG, "Unable to obtain a BluetoothAdapter.");
        return null;
    }
    public final void disconnect2() throws IOException {
        log(LogLevel.DEBUG, "BtLeService::disconnect()");
        ensureReady();
        // The priority request must succeed before disconnecting; if it fails, the IOException
        // leaves the link connected, and on success pause waits about 0.5 s before the disconnect
        // is issued.
        if (highPriority && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final boolean rc = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            if (!rc) {
                throw new IOException("Failed to revert back to CONNECTION_PRIORITY_BALANCED");
            }
            pause();
        }
        gatt.disconnect();
        // Blocks until the callback reports disconnected, up to about 10 s; a callback with a
        // failure status also sets that state.
        waitForState(ConnectionState.DISCONNECTED);
    }
    public final void close2() {
        log(LogLevel.DEBUG, "BtLeService::close()");
        if (gatt == null) {
            return;
        }
        // gatt is nulled after close so later operations fail in ensureReady; the loop then sleeps
        // 99 times 10 ms, about 1 s, in every case.
        gatt.close();
        gatt = null;
        for (int n = 100; --n > 0;) {
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
            }
        }
    }
    /*
     * Notifications/Indications
     */
    public final void setIndication(BluetoothGattCharacteristic ch, boolean enabled) throws IOException {
        ensureReady();
        // The local notification flag is set even when the characteristic has no configuration
        // descriptor, in which case nothing is written to the device.
        gatt.setCharacteristicNotification(ch, enabled);
        final BluetoothGattDescriptor descriptor = ch.getDescriptor(GattUuids.clientConfigUuid);
        if (descriptor != null) {
            if (enabled) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            // busy is set before the write starts, or the callback could clear it before awaitIdle
            // looks; on a refused write it is cleared again so later calls are not rejected.
            busy = true;
            final boolean rc = gatt.writeDescriptor(descriptor);
            if (!rc) {
                busy = false;
                throw new IOException("Device not connected - failed to set characteristic indication with UUID=" + ch.getUuid().toString());
            }
            // Waits only for the write callback; its status is not checked here.
            awaitIdle();
        }
    }
    public final boolean isIndicationEnabled(BluetoothGattCharacteristic ch) throws IOException {
        ensureReady();
        boolean result = false;
        final BluetoothGattDescriptor descriptor = ch.getDescriptor(GattUuids.clientConfigUuid);
        if (descriptor != null) {
            busy = true;
            final boolean rc = gatt.readDescriptor(descriptor);
            if (!rc) {
                busy = false;
                throw new IOException("Failed to read descriptor of characteristic indication with UUID=" + ch.getUuid().toString());
            }
            awaitIdle();
            final DataBuffer value = new DataBuffer(descriptor.getValue());
            log(LogLevel.DEBUG, "Client Characteristic Configuration (2) = " + HexUtil.toHex(value, true));
            // True only for exactly the two bytes 02 00, the value of ENABLE_INDICATION_VALUE;
            // notifications only (01 00) or both (03 00) give false.
            if (value.length == 2 && value.getUnsignedByte(0) == 2 && value.getUnsignedByte(1) == 0) {
                result = true;
            }
        }
        return result;
    }
    /*
     * Helper
     */
    final void ensureReady() throws IOException {
        // Checked in this order, so the message names the first missing piece: adapter, then gatt,
        // then a pending operation.
        if (bluetoothAdapter == null) {
            throw new IOException("BluetoothAdapter not connected");
        }
        if (gatt == null) {
            throw new IOException("BluetoothGatt not connected");
        }
        if (busy) {
            throw new IOException("BluetoothLeService busy");
        }
    }
    final void awaitIdle() throws IOException {
        waitForIdleState();
    }
    private void waitForIdleState() throws IOException {
        // Checks busy 99 times at 10 ms steps, so a callback has roughly 1 s to arrive before the
        // timeout IOException.
        for (int n = 100; --n > 0;) {
            if (!busy) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
            }
        }
        throw new IOException("Timeout: IDLE state not reached");
    }
    final void waitForState(ConnectionState state) throws IOException {
        // Up to 999 checks at 10 ms steps, about 10 s, reading the volatile field each time.
        for (int n = 1000; --n > 0;) {
            if (connectionState.equals(state)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
            }
        }
        throw new IOException("Timeout: " + state + " state not reached");
    }
    static void pause() {
        // Sleeps 49 times 10 ms, about 0.5 s.
        for (int n = 50; --n > 0;) {
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
            }
        }
    }
    public final void log(LogLevel level, String text) {
        log.trace(text);
        // Every message goes to the trace logger; only levels whose ordinal is at least DEBUG's
        // reach the listener, and only if one is set.
        if (listener != null && level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            listener.log(level, text);
        }
    }
    /**
     * Returns null, so binding to this service yields no interface.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
