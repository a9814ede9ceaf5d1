/*
 * Builds the dongle VCI for one peripheral code, connecting over Bluetooth to the bonded dongle
 * whose MAC DongleManager reports. Static state is shared with VciFactory$1: the enabled flag, the
 * latest connection's device info, and an error count and last attempt time that together throttle
 * reconnects. createReporter picks an LE or classic transport and wraps it in VciFactory$1,
 * LeopardVci and VciManager.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.android.mome.SecuredConnectionCallback;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.AbstractVciDevice;
import com.bosch.mome.cdl.sdk.internal.ClassicDongleConnection;
import com.bosch.mome.cdl.sdk.internal.DataBuffer;
import com.bosch.mome.cdl.sdk.internal.DeviceInfo;
import com.bosch.mome.cdl.sdk.internal.LeDongleConnection;
import com.bosch.mome.cdl.sdk.internal.LeopardVci;
import com.bosch.mome.cdl.sdk.internal.LogSink;
import com.bosch.mome.cdl.sdk.internal.ReporterFactory;
import com.bosch.mome.cdl.sdk.internal.StepException;
import com.bosch.mome.cdl.sdk.internal.Vci;
import com.bosch.mome.cdl.sdk.internal.VciManager;

import java.io.PrintStream;

public class VciFactory implements ReporterFactory {

    /**
     * The number of consecutive errors allowed before createReporter starts enforcing a 20-second
     * gap between attempts.
     */
    private static final int _CONSECUTIVE_ERROR_LIMIT = 5;
    private static boolean enabled = true;
    private static DeviceInfo activeConnection = null;
    /**
     * Reset to 0 by access$700 after a successful connect, and incremented by VciFactory$1 only on
     * ERROR_VCI failures.
     */
    static int consecutiveErrorCount = 0;

    /**
     * A value of -1 means no attempt yet; it is stamped on every attempt that passes the throttle.
     */
    private static long lastConnectAttemptMillis = -1;

    static int access$700() {
        consecutiveErrorCount = 0;
        return 0;
    }

    /**
     * 0 means enabled and 1 means disabled; setState treats any nonzero mode as disabled.
     */
    public static int getState() {
        return (enabled ? 0 : 1);
    }

    public static void setState(int mode) {
        if (mode == 0) {
            enabled = true;
        }
        else {
            enabled = false;
        }
    }

    /**
     * Does nothing until createReporter has built a connection; otherwise it flags the latest one
     * through its properties.
     */
    public static void enableFirmwareUpdateMode() {
        if (activeConnection != null) {
            activeConnection.properties.put("switchToFirmwareUpdateModeOnDisconnect", Boolean.TRUE);
        }
    }

    /**
     * Prefers the dongle MAC already set, otherwise the persisted one, which is also stored back
     * on DongleManager. Returns null when neither exists or the adapter rejects the MAC.
     */
    private static BluetoothDevice getBluetoothDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            String dongleMac = DongleManager.getInstance().getDongleMAC();
            if (TextUtils.isEmpty(dongleMac)) {
                dongleMac = DongleManager.getInstance().getAvailablePersistedDongleMac();
                if (!TextUtils.isEmpty(dongleMac)) {
                    DongleManager.getInstance().setDongleMAC(dongleMac);
                }
            }
            BluetoothDevice dongleDevice = null;
            if (dongleMac != null) {
                dongleDevice = adapter.getRemoteDevice(dongleMac);
            }
            return dongleDevice;
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A log sink that drops the level and prints each message as its own line on the given stream.
     */
    public class LeopardLogPrinter implements LogSink {

        private final PrintStream stream;

        public LeopardLogPrinter(PrintStream stream) {
            this.stream = stream;
        }

        @Override
        public void log(LogLevel level, String message) {
            this.stream.println(message);
        }
    }

    @Override
    public Vci createReporter(int peripheral, PrintStream outputStream) {
        if (3 == peripheral) {
            Vci vci = null;

            // For example, with 5 or more consecutive errors and the last attempt 12 s ago,
            // nothing is built and null is returned; at 20 s or later the attempt proceeds.
            long now = System.currentTimeMillis();

            // allow a number of consecutive errors without delays
            if (consecutiveErrorCount < _CONSECUTIVE_ERROR_LIMIT
                    // enforce a retry delay if the last connect attempt was less than 20 seconds ago
                    || now - lastConnectAttemptMillis >= 20000) {

                // This is stamped before the device lookup, so an attempt that finds no bonded
                // dongle still restarts the 20-second window.
                lastConnectAttemptMillis = now;

                try {
                    LeopardLogPrinter logPrinter = new LeopardLogPrinter(outputStream);
                    BluetoothDevice device = getBluetoothDevice();

                    if ((device != null) && device.getBondState() == BluetoothDevice.BOND_BONDED) {

                        AbstractVciDevice conn = null;

                        // The LE transport is chosen only from API 18 on and only for LE-only
                        // devices; dual-mode, unknown and older-platform devices use the classic
                        // connection.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                                conn = new LeDongleConnection(device, logPrinter);
                            }
                            else {
                                conn = new ClassicDongleConnection(device, logPrinter);
                            }
                        }
                        else {
                            conn = new ClassicDongleConnection(device, logPrinter);
                        }

                        String id = MacAddressReader.getMacAddress();

                        // The id bytes are the first idBuf.length bytes of the buffer's data
                        // array, copied into an array of exactly that size.
                        DataBuffer idBuf = new DataBuffer(id);
                        byte[] idBytes = new byte[idBuf.length];
                        System.arraycopy(idBuf.data,0,idBytes,0,idBuf.length);

                        SecuredConnectionCallback callback = new SecuredConnectionCallback();

                        VciFactory$1 currentConnection = new VciFactory$1(this, conn, idBytes, callback);

                        LeopardVci leopardVci = new LeopardVci(currentConnection);
                        leopardVci.logPrinter = logPrinter;

                        vci = new VciManager(leopardVci);

                        // The properties are fixed at build time, so a later setState call does
                        // not change the filter flag of an existing connection.
                        activeConnection = vci.getDeviceInfo();
                        activeConnection.properties.put("enableDiagnosticProtocolFilter", enabled);
                        activeConnection.properties.put("enableDiagnosticSessionMessage", false);
                    }
                }
                catch (StepException se) {
                }
                catch (InterruptedException ie) {
                }

            }

            // Returns null when throttled, when no bonded dongle is found, or when building threw
            // one of the caught exceptions.
            return vci;
        }
        return null;
    }
}
