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
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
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
 * The dongle connection as the SDK's start runs it (J21's first part): SDK.init binds the dongle
 * service, which starts the diagnosis service with the VCI settings; the VCI connects, the
 * connection states follow its progress and the car is reported connected with the VIN the
 * engine read, which the ident checks. The demo VCI (vciid 1) stands in for the Bluetooth dongle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrivingTest {
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Secret123";
    private static BackendServer backend;
    private DiaxService diax;
    private int starts;

    @BeforeClass
    public static void startHost() throws IOException {
        AndroidKeyStoreProvider.install();
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopHost() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // the device runs the SDK's services when they are bound
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DongleService.class),
                Robolectric.setupService(DongleService.class).onBind(null));
        diax = Robolectric.setupService(DiaxService.class);
        for (String type : new String[]{"DATA", "MSG"}) {
            Intent intent = new Intent(app, DiaxService.class).setType(type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, DiaxService.class), diax.onBind(intent));
        }
        AccountProvider accounts;
        try {
            // as the app starts it
            SDK.init(app, HttpUrl.parse(backend.getBaseUrl()), new MapPlugin(), new ContentDownloadingPlugin());
            accounts = SDK.getComponent(AccountComponent.class).provide();
        } catch (IllegalStateException alreadyInitialised) {
            // the SDK allows one init per process: the dongle service is bound again
            accounts = SDK.getComponent(AccountComponent.class).provide();
            accounts.setWebServiceUrl(HttpUrl.parse(backend.getBaseUrl()));
            SDK.getComponent(DrivingComponent.class).provide().start();
        }
        // the driver has logged in
        AccountCreateRequest account = new AccountCreateRequest();
        account.setMail(MAIL);
        account.setPassword(PASSWORD);
        account.setName("Driver");
        accounts.callCreateUser(account).toBlocking().first();
        accounts.callActivate(backend.lastCodeSentTo(MAIL)).toBlocking().first();
        LoginRequest login = new LoginRequest(MAIL, PASSWORD);
        accounts.callLogin(login).toBlocking().first();
        login.setLoggedSuccessfully(true);
        accounts.persistCredentials(login);
        accounts.callGetUser().toBlocking().first();
    }

    @After
    public void tearDown() {
        SDK.getComponent(DrivingComponent.class).provide().stop();
        idle();
        diax.onDestroy();
    }

    /** Runs the main looper and hands the services the device would start to them. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DiaxService.class.getName().equals(started.getComponent().getClassName())) {
                started.putExtra("vciid", 1);
                diax.onStartCommand(started, 0, ++starts);
            }
        }
    }

    private void await(List<?> values, Object value) throws InterruptedException {
        for (int i = 0; i < 300 && !values.contains(value); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void startConnectsTheCarThroughTheVciAndIdentChecksItsVin() throws InterruptedException {
        LiveDongleProvider live = SDK.getComponent(LiveDongleComponent.class).provide();
        List<String> connected = new CopyOnWriteArrayList<>();
        live.checkVehicleConnectionStatus().subscribe((VehicleConnectionEvent event) -> {
            if (event.isConnected()) {
                connected.add(event.getVehicleVin());
            }
        });
        List<IdentStatus> ident = new CopyOnWriteArrayList<>();
        live.getIndentEventBus().subscribe(ident::add);

        await(connected, VinReader.VIN_NOT_SUPPORTED);
        await(ident, IdentStatus.VIN_NOT_SUPPORTED);

        // the demo car reports no VIN: it is connected under the placeholder, which ident rejects
        assertEquals(VinReader.VIN_NOT_SUPPORTED, connected.get(0));
        assertEquals(VinReader.VIN_NOT_SUPPORTED, DongleManager.getInstance().getVehicleVin());
        assertTrue(ident.toString(), ident.contains(IdentStatus.VIN_NOT_SUPPORTED));
    }
}
