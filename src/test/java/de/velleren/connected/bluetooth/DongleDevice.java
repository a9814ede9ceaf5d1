package de.velleren.connected.bluetooth;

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
import com.bosch.mome.cdl.sdk.internal.SignatureUtil;
import com.bosch.mome.cdl.sdk.internal.SimulatedCar;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
    private static final List<Intent> commands = new ArrayList<>();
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

    /** A car with the dongle plugged in, the phone's Bluetooth off. */
    public static void install() {
        try {
            dongle = new SimulatedDongle(new SimulatedCar(), SignatureUtil.generateSecretKey());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // the phone's Bluetooth address
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "02:00:00:AA:BB:CC");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    }

    /** The diagnosis service as the device runs it for its bound clients (AppProcessTestRunner), or null. */
    private static DiaxService service() {
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Field bound = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            bound.setAccessible(true);
            Object services = bound.get(instrumentation);
            Field records = services.getClass().getDeclaredField("records");
            records.setAccessible(true);
            Object record = ((Map<?, ?>) records.get(services)).get(
                    new ComponentName(RuntimeEnvironment.getApplication(), DiaxService.class));
            if (record == null) {
                return null;
            }
            Field service = record.getClass().getDeclaredField("service");
            service.setAccessible(true);
            return (DiaxService) service.get(record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dongle as the phone sees it in range. */
    public static BluetoothDevice inRange() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedDongle.ADDRESS);
        ShadowBluetoothDevice shadow = org.robolectric.shadow.api.Shadow.extract(device);
        shadow.setName("MomeDongle_LE");
        return device;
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
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, inRange()));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
    }

    /** Runs the main looper and hands the diagnosis service the commands started for it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // a bound intent (typed DATA or MSG) is no start command
            if (DiaxService.class.getName().equals(next.getComponent().getClassName()) && next.getType() == null) {
                commands.add(next);
            }
        }
        // the service started for its clients takes the commands (a command comes before the bind
        // that creates it)
        DiaxService service = service();
        while (service != null && !commands.isEmpty()) {
            service.onStartCommand(commands.remove(0), 0, ++starts);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to a minute) while the app, the service and the dongle work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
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

    public static String debugClients() {
        try {
            Object handler = service().getServiceHandler();
            java.lang.reflect.Field f = handler.getClass().getDeclaredField("clients");
            f.setAccessible(true);
            return String.valueOf(f.get(handler));
        } catch (ReflectiveOperationException e) {
            return e.toString();
        }
    }

    /** The service lets its clients go before the device destroys it. */
    public static void shutDown() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        DiaxService service = service();
        if (service != null) {
            service.onDestroy();
        }
    }
}
