package de.velleren.connected.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.SignatureUtil;
import com.bosch.mome.cdl.sdk.internal.SimulatedCar;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The device's part for the dongle screens, as managers/DongleLinkTest plays it: the phone's
 * Bluetooth (switched on, discovery, bonding) and the RFCOMM socket whose other end is the dongle
 * stand-in in the car; the diagnosis service runs the commands the app starts it with.
 */
public final class DongleDevice {
    /** The dongle in the car (its secured handshake key as the server's pairing certificate knows it). */
    public static SimulatedDongle dongle;
    private static DiaxService diax;
    private static int starts;

    private DongleDevice() {
    }

    /** The phone's Bluetooth device: an RFCOMM socket leads to the dongle, bonding succeeds. */
    @Implements(BluetoothDevice.class)
    public static class Shadow extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice real;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // a new socket for every connection (the plain shadow hands out one socket per device)
            BluetoothSocket socket = org.robolectric.shadow.api.Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket shadow = org.robolectric.shadow.api.Shadow.extract(socket);
            dongle.attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            return socket;
        }

        /** The bond the user confirms: the phone then lists the dongle among its bonded devices. */
        @Implementation
        @Override
        protected boolean createBond() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
            bonded.add(real);
            shadowOf(adapter).setBondedDevices(bonded);
            setBondState(BluetoothDevice.BOND_BONDED);
            return true;
        }
    }

    /** A car with the dongle plugged in, the phone's Bluetooth off, the diagnosis service ready. */
    public static void install() {
        try {
            dongle = new SimulatedDongle(new SimulatedCar(), SignatureUtil.generateSecretKey());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        diax = Robolectric.setupService(DiaxService.class);
        for (String type : new String[]{"DATA", "MSG"}) {
            Intent intent = new Intent(app, DiaxService.class).setType(type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, DiaxService.class), diax.onBind(intent));
        }
        // the phone's Bluetooth address
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "02:00:00:AA:BB:CC");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    }

    /** The dongle as the phone sees it in range. */
    public static BluetoothDevice inRange() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedDongle.ADDRESS);
        ShadowBluetoothDevice shadow = org.robolectric.shadow.api.Shadow.extract(device);
        shadow.setName("MomeDongle_LE");
        return device;
    }

    /** Bluetooth on and the dongle paired with its PIN and remembered, as the Bluetooth screen leaves it. */
    public static void paired() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = inRange();
        assertTrue(SDK.getComponent(BluetoothComponent.class).provide().callPairWithDongle(device, "12345678").toBlocking().first());
        DongleManager.getInstance().setDongleMAC(device.getAddress());
        DongleManager.getInstance().persistDongleMac(device.getAddress());
    }

    /** The system's answer to switching Bluetooth on. */
    public static void bluetoothSwitchedOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
    }

    /** A discovery that finds the dongle. */
    public static void discoveryFindsDongle() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, inRange()));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
    }

    /** Runs the main looper and hands the diagnosis service the commands started for it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // a bound intent (typed DATA or MSG) is no start command
            if (DiaxService.class.getName().equals(next.getComponent().getClassName()) && next.getType() == null) {
                diax.onStartCommand(next, 0, ++starts);
            }
        }
        oneRegistrationPerClient();
    }

    /** Waits (up to about a minute) while the app, the service and the dongle work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 4000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** The next screen the app started, while the dongle and the service work on. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("no screen was started");
        }
        return next[0];
    }

    /**
     * Robolectric hands a connection to its client for every bind, even one unbound before the
     * handover; a device hands it over once (an unbind cancels a pending handover). So when the
     * app rebinds twice in a row, the client registers twice with the service as it never could
     * on a device: the service keeps one registration of a client, as a device leaves it.
     */
    @SuppressWarnings("unchecked")
    private static void oneRegistrationPerClient() {
        try {
            DiaxService.ServiceHandler handler = diax.getServiceHandler();
            Field field = DiaxService.ServiceHandler.class.getDeclaredField("clients");
            field.setAccessible(true);
            List<Object> clients = (List<Object>) field.get(handler);
            // on the service's own thread, where it keeps its clients
            handler.post(() -> {
                List<Object> once = new ArrayList<>(new LinkedHashSet<>(clients));
                if (once.size() < clients.size()) {
                    clients.clear();
                    clients.addAll(once);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The image the dongle took is the one the server handed out, and the dongle runs it. */
    public static void assertFlashed(Firmware served) {
        byte[] image = dongle.getFlashedImage();
        assertNotNull("nothing flashed", image);
        assertArrayEquals(served.getContentP1(), image);
        assertEquals("00 6.5.0", new String(Arrays.copyOf(image, 32), StandardCharsets.US_ASCII).trim());
    }

    /** The service lets its clients go before the device destroys it. */
    public static void shutDown() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        diax.onDestroy();
    }
}
