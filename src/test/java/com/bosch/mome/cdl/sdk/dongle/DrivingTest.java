/*
 * Runs the SDK's dongle connection end to end inside Robolectric. The host binds the services,
 * starts the SDK and signs in a driver. The test subscribes to connection and ident events, then
 * pumps the main looper until the expected values appear. The first part waits for a connection
 * without a VIN. The second stores a car with a VIN in the garage, enters that VIN, restarts the
 * diagnosis service and waits for a connection under it. Each test gets a new host, stopped after
 * it, while one backend server serves the whole class.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidkeystore.AndroidKeyStoreProvider;

import backend.BackendServer;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.ContentDownloadingPlugin;
import com.bosch.mome.cdl.sdk.MapPlugin;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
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

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dongle connection as the SDK's start runs it with the demo VCI (a drive's first part, the
 * manual VIN): SDK.init binds the dongle service, which starts the diagnosis service with the VCI
 * settings; the VCI connects, the connection states follow its progress and the car is reported
 * connected with the VIN the engine read, which the ident checks. A VIN the driver enters restarts
 * DiaX with it, and the car is connected again under that VIN.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the SDK and the dongle singletons are process-wide, and other tests start the SDK too
@Config(application = Application.class, instrumentedPackages = "com.bosch.mome.cdl.sdk.dongle")
public class DrivingTest {
    /**
     * Started once for the class and shared by all hosts, so accounts made by earlier hosts stay
     * on it.
     */
    private static BackendServer backend;
    private DongleHost host;

    @BeforeClass
    public static void startHost() throws IOException {
        // Runs once, before the first host starts the SDK in this class.
        AndroidKeyStoreProvider.install();
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopHost() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Each test's host starts the SDK and signs in a new driver before the test body runs.
        host = new DongleHost(backend);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startConnectsTheCarAndAManualVinReconnectsIt() throws InterruptedException {
        LiveDongleProvider live = SDK.getComponent(LiveDongleComponent.class).provide();
        // Copy-on-write lists let subscriber callbacks add values from any thread while await
        // checks contains from the test thread.
        List<String> connected = new CopyOnWriteArrayList<>();
        // Only connected events are kept, as their VINs, so the list shows each connection in
        // order.
        live.checkVehicleConnectionStatus().subscribe((VehicleConnectionEvent event) -> {
            if (event.isConnected()) {
                connected.add(event.getVehicleVin());
            }
        });
        List<IdentStatus> ident = new CopyOnWriteArrayList<>();
        live.getIndentEventBus().subscribe(ident::add);

        // await also returns after about 30 s without the value and never fails on its own, so the
        // assertions below carry the check.
        host.await(connected, VinReader.VIN_NOT_SUPPORTED);
        host.await(ident, IdentStatus.VIN_NOT_SUPPORTED);

        // the demo car reports no VIN: it is connected under the placeholder, which ident rejects
        assertEquals(VinReader.VIN_NOT_SUPPORTED, connected.get(0));
        assertTrue(ident.toString(), ident.contains(IdentStatus.VIN_NOT_SUPPORTED));

        // the driver enters the VIN of a car in the garage: DiaX restarts with it, and once the car's
        // values are known to be available (ECUs, AVs) it is connected under that VIN
        String vin = "WVWZZZ1KZAW000001";
        // The car is stored in the connected-vehicle store and, under the same id car-1, in the
        // signed-in user's garage before the VIN is entered.
        ConnectedVehicle car = new ConnectedVehicle();
        car.setVehicleId("car-1");
        car.setVin(vin);
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(car).toBlocking().single();
        GarageVehicle garageVehicle = new GarageVehicle();
        garageVehicle.setVehicleId("car-1");
        // The user id comes from the user the host loaded with callGetUser.
        garageVehicle.setUserId(SDK.getComponent(AccountComponent.class).provide().getCurrentUserQuick().getUserId());
        SDK.getComponent(GarageComponent.class).provide().saveGarageVehicle(garageVehicle).toBlocking().single();
        // The manual VIN is set up first, and then the diagnosis service is restarted with the
        // same VIN.
        SDK.getComponent(ManualVinStatusComponent.class).provide().setupManualVin(vin);
        SDK.getComponent(DrivingComponent.class).provide().restartDiax(vin);
        host.await(connected, vin);

        // The list still holds the earlier placeholder connection, so contains is used rather than
        // an index.
        assertTrue(connected.toString(), connected.contains(vin));
    }

    /**
     * The device side of the dongle tests: it runs the SDK's dongle and diagnosis services when they
     * are bound or started, as a phone does, with the demo VCI (vciid 1) in place of the Bluetooth
     * dongle; it starts the SDK as the app does and logs a driver in at the backend stand-in.
     */
    static final class DongleHost {
        /**
         * Counts hosts across the class, so each host registers a different mail (driver1,
         * driver2, and so on) on the shared backend.
         */
        private static int drivers;
        private final DiaxService diax;
        /**
         * The start id handed to onStartCommand, which rises by one with each forwarded command.
         */
        private int starts;

        DongleHost(BackendServer backend) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // When the app binds the dongle service, Robolectric hands back the binder of a
            // service set up here.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DongleService.class),
                    Robolectric.setupService(DongleService.class).onBind(null));
            // One diagnosis service instance takes both the bind calls and the start commands.
            diax = Robolectric.setupService(DiaxService.class);
            // The diagnosis service is bound with intents typed DATA and MSG, and each type is
            // mapped to the binder that onBind returns for that same intent.
            for (String type : new String[]{"DATA", "MSG"}) {
                Intent intent = new Intent(app, DiaxService.class).setType(type);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName(app, DiaxService.class), diax.onBind(intent));
            }
            // as the app starts it; each test class has its own sandbox, so this is the first start
            SDK.init(app, HttpUrl.parse(backend.getBaseUrl()), new MapPlugin(), new ContentDownloadingPlugin());
            AccountProvider accounts = SDK.getComponent(AccountComponent.class).provide();
            String mail = "driver" + (++drivers) + "@example.org";
            AccountCreateRequest account = new AccountCreateRequest();
            account.setMail(mail);
            account.setPassword("Secret123");
            account.setName("Driver");
            accounts.callCreateUser(account).toBlocking().first();
            accounts.callActivate(backend.lastCodeSentTo(mail)).toBlocking().first();
            LoginRequest login = new LoginRequest(mail, "Secret123");
            accounts.callLogin(login).toBlocking().first();
            // The login is marked successful before it is persisted.
            login.setLoggedSuccessfully(true);
            accounts.persistCredentials(login);
            // Loads the current user, which the test later reads with getCurrentUserQuick.
            accounts.callGetUser().toBlocking().first();
        }

        /** Runs the main looper and hands the diagnosis service the commands started for it. */
        public void idle() {
            // Advances the main looper's clock by 100 ms and runs every task due within that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            // getNextStartedService removes each intent it returns, so the loop drains the queue
            // and each command is forwarded at most once.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // a bound intent (typed DATA or MSG) is no start command
                if (DiaxService.class.getName().equals(started.getComponent().getClassName()) && started.getType() == null) {
                    // Every forwarded start command gets vciid 1 before it reaches the service.
                    started.putExtra("vciid", 1);
                    diax.onStartCommand(started, 0, ++starts);
                }
            }
        }

        /** Waits up to 30 s for the value to arrive. */
        public void await(List<?> values, Object value) throws InterruptedException {
            // Up to 600 rounds of idle plus a 50 ms sleep, about 30 s, stopping as soon as the
            // value is in the list. The real sleep gives background threads time between looper
            // runs.
            for (int i = 0; i < 600 && !values.contains(value); i++) {
                idle();
                Thread.sleep(50);
            }
        }

        public void stop() {
            // Driving is stopped first and the looper idled, so the service handles the stop while
            // it is still alive.
            SDK.getComponent(DrivingComponent.class).provide().stop();
            idle();
            try {
                // the service lets its clients go before the device destroys it
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The service is destroyed directly because it was set up by hand, not by the system.
            diax.onDestroy();
        }
    }
}
