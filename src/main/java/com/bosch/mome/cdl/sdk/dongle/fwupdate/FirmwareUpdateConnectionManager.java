/*
 * Builds and connects the raw, non-diax connection for firmware updates to the dongle whose MAC
 * address DongleManager reports. createBareConnection looks up the Bluetooth device and picks an
 * LE or classic transport by device type. It then clears any earlier connection and stores the new
 * one, with log and state listeners that ignore every event. connect retries connecting that
 * stored object, and getConnection hands it to the update flow. clearConnection disconnects the
 * stored connection but keeps the reference.
 */
package com.bosch.mome.cdl.sdk.dongle.fwupdate;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.AbstractVciDevice;
import com.bosch.mome.cdl.sdk.internal.ClassicDongleConnection;
import com.bosch.mome.cdl.sdk.internal.ConnectionSettings;
import com.bosch.mome.cdl.sdk.internal.VciState;
import com.bosch.mome.cdl.sdk.internal.LeDongleConnection;
import com.bosch.mome.cdl.sdk.internal.LogSink;
import com.bosch.mome.cdl.sdk.internal.StateChangeListener;
import com.bosch.mome.cdl.sdk.internal.StepException;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class FirmwareUpdateConnectionManager {

    /**
     * Holds one connection at a time; createBareConnection clears the old one before replacing it.
     */
    private FWUpdateVciConnection vciConnection;

    // create a bare connection (not diax format)
    public FWUpdateVciConnection createBareConnection() {
        // create a Vci connection on an easy way..
        LogSink logSink = (LogSink.LogLevel level, String message) -> {
            // do nothing
        };

        StateChangeListener stateChangeListener = (VciState state) -> {
            // do nothing
        };

        BluetoothDevice device = findBluetoothDevice(DongleManager.getInstance().getDongleMAC());
        AbstractVciDevice connection;
        // BluetoothDevice.getType exists only from JELLY_BEAN_MR2, so older systems always get the
        // classic transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE){
                connection = new LeDongleConnection(device, logSink);
            } else  {
                connection = new ClassicDongleConnection(device, logSink);
            }
        } else {
            connection = new ClassicDongleConnection(device, logSink);
        }
        // Disconnects the previous connection before the field is overwritten, so it is not left
        // open with no reference to it.
        clearConnection();

        vciConnection = new FWUpdateVciConnection(connection, new ConnectionSettings(), logSink, stateChangeListener);
        return vciConnection;
    }

    /**
     * Returns false without throwing when no connection was created, or when ten attempts pass
     * without connecting.
     */
    public boolean connect() throws StepException {
        boolean isConnected = false;
        int counter = 0;
        if (vciConnection != null){
            while (!vciConnection.isConnected() && counter < 10){
                counter++;
                try {
                    vciConnection.connect();
                    isConnected = vciConnection.isConnected();
                } catch (StepException e) {
                    // A StepException from attempts one to eight is swallowed and the loop tries
                    // again; from the ninth attempt on it is rethrown.
                    if (counter >= 9){
                        throw e;
                    }
                }
            }
        }
        return isConnected;
    }

    public FWUpdateVciConnection getConnection() {
        return vciConnection;
    }

    /**
     * Returns null when the address fails the format check, when the device has no adapter, or
     * when getRemoteDevice rejects the address.
     */
    private static BluetoothDevice findBluetoothDevice(String macAddress) {
        BluetoothDevice btDevice = null;
        if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            try {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    btDevice = btAdapter.getRemoteDevice(macAddress);
                }
            } catch (IllegalArgumentException e) {
                Timber.d(e, "bluetooth address is invalid");
            }
        }
        return btDevice;
    }

    /**
     * vciConnection stays set after this, so getConnection still returns the cleared object.
     */
    public void clearConnection() {
        if (this.vciConnection != null) {
            this.vciConnection.clear();
        }
    }
}
