/*
 * Runs the whole SDK in a Robolectric sandbox against a local BackendServer and a SimulatedDongle
 * reached through a shadowed Bluetooth socket. Setup binds DongleService and DiaxService by hand,
 * then creates, activates and logs in a user. The test stores a garage car, bonds and pairs the
 * dongle, and restarts the diagnosis service so it opens the link. No real system runs the
 * services, so idle() pumps the main looper and forwards start commands to DiaxService, and
 * await() polls with it until an expected event appears. The firmware checks at the end rely on
 * the pairing made earlier in the same test.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidkeystore.AndroidKeyStoreProvider;

import backend.BackendServer;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.ContentDownloadingPlugin;
import com.bosch.mome.cdl.sdk.MapPlugin;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.DongleService;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.internal.SignatureUtil;
import com.bosch.mome.cdl.sdk.internal.SimulatedCar;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dongle link as the SDK runs it with a paired dongle: the diagnosis service
 * takes its VCI from VciFactory, which opens the Bluetooth socket to the bonded dongle, runs the
 * secured handshake with the pairing certificate from the server, and the engine reads the car
 * through it; the car is reported connected with its VIN and identified as the garage's car.
 * The pairing then lets the server offer and hand out the dongle's firmware update.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the SDK and the dongle singletons are process-wide, and other tests start the SDK too
@Config(application = Application.class, instrumentedPackages = "com.bosch.mome.cdl.sdk.managers",
        shadows = DongleLinkTest.DongleSocketDevice.class)
public class DongleLinkTest {
    /**
     * Shared by all tests of the class: started once before them and stopped after them.
     */
    private static BackendServer backend;
    /**
     * Static because the shadow creates sockets from a static context. Each test must set it
     * before the link is started.
     */
    static SimulatedDongle dongle;
    /**
     * Created in setUp and destroyed in tearDown; idle() delivers start commands to it directly.
     */
    private DiaxService diax;
    /**
     * The start id passed to onStartCommand, raised by one for each delivered command.
     */
    private int starts;

    /** The phone's Bluetooth device whose RFCOMM socket leads to the dongle stand-in. */
    @Implements(BluetoothDevice.class)
    public static class DongleSocketDevice extends ShadowBluetoothDevice {
        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // a new socket for every connection (the plain shadow hands out one socket per device)
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            // The shadow's sink and feeder connect the socket to the dongle. What the SDK writes
            // goes to the dongle, and the dongle's answers come back as socket input.
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            dongle.attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            return socket;
        }
    }

    @BeforeClass
    public static void startHost() throws IOException {
        // Installed before the SDK starts, so its key store calls find the provider.
        AndroidKeyStoreProvider.install();
        // The server's URL is read back with getBaseUrl() in setUp rather than assumed.
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopHost() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // From now on, bindService for DongleService returns this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DongleService.class),
                Robolectric.setupService(DongleService.class).onBind(null));
        diax = Robolectric.setupService(DiaxService.class);
        // DiaxService is bound with typed intents, and the shadow matches each intent separately.
        // Each type therefore gets its own registration, while both share one service instance.
        for (String type : new String[]{"DATA", "MSG"}) {
            Intent intent = new Intent(app, DiaxService.class).setType(type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, DiaxService.class), diax.onBind(intent));
        }
        // the phone's Bluetooth address
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "02:00:00:AA:BB:CC");
        // as the app starts it
        SDK.init(app, HttpUrl.parse(backend.getBaseUrl()), new MapPlugin(), new ContentDownloadingPlugin());
        // The account steps must run in this order. Creation makes the backend send the activation
        // code that callActivate uses, login needs the activated account, and callGetUser needs
        // the login.
        AccountProvider accounts = SDK.getComponent(AccountComponent.class).provide();
        AccountCreateRequest account = new AccountCreateRequest();
        account.setMail("driver@example.org");
        account.setPassword("Secret123");
        account.setName("Driver");
        accounts.callCreateUser(account).toBlocking().first();
        accounts.callActivate(backend.lastCodeSentTo("driver@example.org")).toBlocking().first();
        LoginRequest login = new LoginRequest("driver@example.org", "Secret123");
        accounts.callLogin(login).toBlocking().first();
        login.setLoggedSuccessfully(true);
        accounts.persistCredentials(login);
        accounts.callGetUser().toBlocking().first();
    }

    @After
    public void tearDown() {
        // Stops driving first, then idle() delivers whatever commands the stop started.
        SDK.getComponent(DrivingComponent.class).provide().stop();
        idle();
        try {
            // the service lets its clients go before the device destroys it
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Destroyed last, after the pause, so its clients have let it go.
        diax.onDestroy();
    }

    /** Runs the main looper and hands the diagnosis service the commands started for it. */
    void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started;
        // Drains every started intent; anything other than a DiaxService start command is
        // discarded.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // a bound intent (typed DATA or MSG) is no start command
            if (DiaxService.class.getName().equals(started.getComponent().getClassName()) && started.getType() == null) {
                // The start id grows with each delivery, so no two deliveries share one.
                diax.onStartCommand(started, 0, ++starts);
            }
        }
    }

    void await(List<?> values, Object value) throws InterruptedException {
        // At most 600 rounds of idle plus a 50 ms sleep, which is about 30 s of sleeping if the
        // value never comes. It returns without failing and leaves the report to the asserts after
        // it.
        for (int i = 0; i < 600 && !values.contains(value); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void pairedDongleConnectsTheCarAndTheServerOffersItsFirmware() throws Exception {
        // The dongle is set before anything opens a socket to it.
        SimulatedCar car = new SimulatedCar();
        dongle = new SimulatedDongle(car, SignatureUtil.generateSecretKey());
        LiveDongleProvider live = SDK.getComponent(LiveDongleComponent.class).provide();
        // These lists accept adds from callback threads while the test thread reads them.
        List<Object> states = new CopyOnWriteArrayList<>();
        live.getConnectionState().subscribe(states::add);
        List<String> connected = new CopyOnWriteArrayList<>();
        // Only connect events are kept, by their VIN.
        live.checkVehicleConnectionStatus().subscribe((VehicleConnectionEvent event) -> {
            if (event.isConnected()) {
                connected.add(event.getVehicleVin());
            }
        });

        // the car is in the garage, with its type (the content stand-in serves none for it) and a known mileage
        ConnectedVehicle vehicle = new ConnectedVehicle();
        vehicle.setVehicleId("car-1");
        vehicle.setVin(car.vin);
        ClassificationCriteria type = new ClassificationCriteria.Builder()
                .fuel(new Criteria.Builder().code("PETROL").value("Petrol").build()).build();
        type.setT_ident(new Criteria.Builder().code("20001").value("20001").build());
        vehicle.setClassificationCriteria(ConnectedVehicle.PRIMARY_KEY, type);
        // toBlocking waits for each save, so the garage data are stored before the link starts.
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(vehicle).toBlocking().single();
        GarageVehicle garageVehicle = new GarageVehicle();
        garageVehicle.setVehicleId("car-1");
        garageVehicle.setUserId(SDK.getComponent(AccountComponent.class).provide().getCurrentUserQuick().getUserId());
        SDK.getComponent(GarageComponent.class).provide().saveGarageVehicle(garageVehicle).toBlocking().single();
        Mileage mileage = new Mileage(Timestamp.now(), 12000);
        mileage.setVehicleId("car-1");
        SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(mileage);
        List<IdentStatus> ident = new CopyOnWriteArrayList<>();
        // Subscribed before the restart, so no ident status is missed.
        live.getIndentEventBus().subscribe(ident::add);

        // the driver paired the dongle with its PIN; the phone holds the bond
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedDongle.ADDRESS);
        // The adapter lists the dongle among its bonded devices, and the device itself reports
        // BOND_BONDED.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Pairing with the PIN must succeed and emit true.
        assertTrue(SDK.getComponent(BluetoothComponent.class).provide()
                .callPairWithDongle(device, "1234 5678").toBlocking().first());
        // The MAC is set before the restart, so the restarted service connects to this dongle.
        DongleManager.getInstance().setDongleMAC(SimulatedDongle.ADDRESS);
        DongleManager.getInstance().restartDiax();

        // Waits first for the car's VIN, then for ident OK; each may take many idle rounds.
        await(connected, car.vin);
        await(ident, IdentStatus.OK);

        // the secured handshake used the server's pairing certificate for this dongle
        assertTrue(dongle.isAuthenticated());
        // The collected states go into the failure message.
        assertTrue(states.toString(), states.contains(DongleConnectionState.CONNECTED));
        assertEquals(car.vin, connected.get(0));
        // the ident found the car in the garage, asked for its DiaX content and knows its mileage
        assertTrue(ident.toString(), ident.contains(IdentStatus.OK));

        // the pairing lets the server offer the firmware update for the dongle's version
        FirmwareProvider firmware = SDK.getComponent(FirmwareComponent.class).provide();
        // A pairing id must exist before any firmware can be offered or fetched.
        assertNotNull(firmware.retrievePairingId());
        Firmware available = firmware.getAvailableFirmware("01.00.06.04.00").toBlocking().single();
        assertEquals("6.5.0", available.getVersion());
        // Stored before getEncryptedFirmware, which takes no id of its own.
        firmware.persistContentId(available.getContentId());
        Firmware download = firmware.getEncryptedFirmware().toBlocking().single();
        assertEquals("6.5.0", download.getVersion());
        // Both parts of the download must hold data.
        assertTrue(download.getContentP0().length > 0 && download.getContentP1().length > 0);
        // the newest firmware is not offered again
        assertNull(firmware.getAvailableFirmware("01.00.06.05.00").toBlocking().single().getContentId());
    }
}
