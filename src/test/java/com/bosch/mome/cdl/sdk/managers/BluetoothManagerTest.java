package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.bosch.mome.cdl.sdk.managers.services.dongleservice.BluetoothDongleImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertTrue;

/**
 * The adapter state and discovery receivers hand their broadcasts to the manager's subscribers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothManagerTest {

    private Context context;
    private BluetoothManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = new BluetoothManager(context, new BluetoothDongleImpl(), null, context.getSharedPreferences("dongle", 0));
    }

    @Test
    public void stateReceiverReportsOnlySwitchedOnAndOff() {
        TestSubscriber<Boolean> states = new TestSubscriber<>();
        Observable.create(new BluetoothManager$1(manager)).subscribe(states);
        BluetoothManager$2 receiver = new BluetoothManager$2(manager);
        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF}) {
            receiver.onReceive(context, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        states.assertValues(true, false);
    }

    @Test
    public void discoveryEmitsFoundDevicesUntilItFinishes() {
        TestSubscriber<BluetoothDevice> devices = new TestSubscriber<>();
        Observable.create(new BluetoothManager$3(manager)).subscribe(devices);
        assertTrue(manager.bluetoothDongle.isDiscovering());

        BluetoothDevice dongle = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothManager$4 receiver = new BluetoothManager$4(manager);
        receiver.onReceive(context, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        receiver.onReceive(context, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dongle));
        receiver.onReceive(context, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        devices.assertReceivedOnNext(Arrays.asList(dongle));
        devices.assertCompleted();
    }

    @Test
    public void aNewSearchIsNotEndedByTheFinishOfTheDiscoveryItCancels() {
        BluetoothManager$4 receiver = new BluetoothManager$4(manager);
        Observable.create(new BluetoothManager$3(manager)).subscribe(new TestSubscriber<>());
        receiver.onReceive(context, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        TestSubscriber<BluetoothDevice> devices = new TestSubscriber<>();
        Observable.create(new BluetoothManager$3(manager)).subscribe(devices);

        // the running discovery is cancelled and finishes, then the new one starts and finds the dongle
        BluetoothDevice dongle = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        receiver.onReceive(context, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        receiver.onReceive(context, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        receiver.onReceive(context, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dongle));

        devices.assertReceivedOnNext(Arrays.asList(dongle));
        devices.assertNotCompleted();
    }
}
