/*
 * Drives the app from its launcher through one Robolectric process, talking to a BackendServer
 * started once for the class, with the account provider pointed at that server's base URL. The
 * test walks the intro, login, terms and PIN screens. It then records a paired dongle and launches
 * again to reach the dashboard and the bottom menu. Every screen reached is built from the intent
 * the previous one started, and passes through show. show idles the main looper, prints a numbered
 * name and writes a PNG of the window. The static shot counter keeps those names in visiting order
 * across both launches.
 */
package de.velleren.connected;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;

import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.login.EulaAndPersonalDataActivity;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.splashscreen.SplashScreenActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;

import okhttp3.HttpUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The app's start as its host runs it (the README's start command): Robolectric is the device, the
 * backend stand-in runs on this machine and the app's server-selection setting points at it. Each
 * screen reached is printed and saved as a PNG under target/screens/.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest {
    /**
     * Used both to create the account and to type into the login screen, so the two must stay
     * equal.
     */
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Secret123";
    /**
     * The same address is persisted as the app's dongle and given to the adapter as the bonded
     * device, so the app's record and the device's bond agree.
     */
    private static final String DONGLE = "00:11:22:33:44:55";
    private static BackendServer backend;
    /**
     * Counts screens across the whole class and is incremented before use, so the first picture is
     * prefixed 01; being static, the numbering continues from the fresh-install run into the
     * stored-login run.
     */
    private static int shot;

    @BeforeClass
    public static void startHost() throws IOException {
        // Without the backend.port system property 0 is passed; the address used later is read
        // back through getBaseUrl, never built from this number.
        backend = BackendServer.start(Integer.getInteger("backend.port", 0));
    }

    @AfterClass
    public static void stopHost() {
        // The server is static and shared by every test in the class, so it is stopped only once
        // after all of them.
        backend.stop();
    }

    /**
     * One install, one process: the SDK and the app's singletons live as long as the process, so
     * the first start and the start after logging in run in the same application, as on a device.
     */
    @Test
    public void opensTheFirstRunScreenThenTheDashboardAfterLoginAndPairing() {
        // Done before the launcher starts, so every request the screens make goes to the local
        // server.
        ConnectedApplication app = pointAtBackend();
        // Runs before any screen: the service intent must already be among the started services
        // here, otherwise runNotificationService throws its AssertionError.
        runNotificationService();
        // The run label only feeds the printed names and PNG file names of the screens reached.
        Activity intro = startApp("fresh-install");
        assertEquals(FirstRunExperienceActivity.class, intro.getClass());

        // the account exists and was activated from its mail
        AccountCreateRequest account = new AccountCreateRequest();
        account.setMail(MAIL);
        account.setPassword(PASSWORD);
        account.setName("Driver");
        // Each call is awaited with toBlocking().first(), so activation runs only after the
        // account exists.
        app.accountProvider.callCreateUser(account).toBlocking().first();
        // The activation code is the one the server recorded for this mail address.
        app.accountProvider.callActivate(backend.lastCodeSentTo(MAIL)).toBlocking().first();
        // the user logs in from the intro's login button and accepts the terms on the first login
        AccountSteps.tap(intro.findViewById(R.id.firstRunExperienceLoginBtn));
        // The tap only starts an intent; nextScreen takes that intent and builds the screen it
        // names.
        Activity login = nextScreen("fresh-install");
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.loginEmailEditText)).setText(MAIL);
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(PASSWORD);
        AccountSteps.tap(login.findViewById(R.id.loginButton));
        Activity terms = nextScreen("fresh-install");
        assertEquals(EulaAndPersonalDataActivity.class, terms.getClass());
        AccountSteps.tap(terms.findViewById(R.id.eulaCheckBox));
        AccountSteps.tap(terms.findViewById(R.id.personalDataCheckBox));
        AccountSteps.tap(terms.findViewById(R.id.eulaAcceptButton));
        // Right after accepting the terms, a user without a dongle is sent to PIN entry.
        assertEquals(PinEntryActivity.class, nextScreen("fresh-install").getClass());
        // and paired the dongle: the app keeps its address, the device keeps the bond
        DongleManager.getInstance().persistDongleMac(DONGLE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(bluetooth.getRemoteDevice(DONGLE)));
        // A second launch in the same process: the login from the first run is still held, so the
        // launcher now hands on to the dashboard.
        Activity dashboard = startApp("stored-login");
        assertEquals(DashboardActivity.class, dashboard.getClass());

        // the bottom menu leads to each main screen, and back to the dashboard
        Activity screen = dashboard;
        // Each row pairs a menu view id with the screen it must open; order matters because every
        // tap is made on the screen the previous row opened, ending back on the dashboard.
        Object[][] menu = {{R.id.menuMyCarImageView, MyVehicleActivity.class}, {R.id.menuMyTripsImageView, TriplogOverviewActivity.class},
                {R.id.menuMoreImageView, SettingsActivity.class}, {R.id.menuDashboardImageView, DashboardActivity.class}};
        for (Object[] entry : menu) {
            // The ids sit in an Object array, so they are unboxed here through the Integer cast.
            AccountSteps.tap(screen.findViewById((Integer) entry[0]));
            screen = nextScreen("stored-login");
            assertEquals(entry[1], screen.getClass());
        }
    }

    /** The server-selection setting, as the login screen's server choice sets it. */
    private static ConnectedApplication pointAtBackend() {
        // The cast holds only while the runner builds the app's own ConnectedApplication.
        ConnectedApplication app = (ConnectedApplication) RuntimeEnvironment.getApplication();
        app.accountProvider.setWebServiceUrl(HttpUrl.parse(backend.getBaseUrl()));
        return app;
    }

    /** Starts the launcher and returns the screen it hands on to. */
    private static Activity startApp(String run) {
        // setup() takes the launcher through create, start and resume before it is shown; the
        // screen it hands on to is then read from the intent it started.
        show(run, Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        return nextScreen(run);
    }

    /** The device's part: runs the background service the app started (it is never bound). */
    private static void runNotificationService() {
        // Iterates over an array taken from the started-service list. The service is created and
        // given one start command with flags 0 and start id 1, the way the system delivers a first
        // start; it is never bound.
        for (Intent request : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().toArray(new Intent[0])) {
            if (NotificationService.class.getName().equals(request.getComponent().getClassName())) {
                Robolectric.buildService(NotificationService.class, request).create().startCommand(0, 1);
                System.out.println("service: NotificationService");
                return;
            }
        }
        throw new AssertionError("NotificationService was not started");
    }

    private static Activity nextScreen(String run) {
        Intent next = AccountSteps.nextStarted();
        try {
            // The class named by the intent's component is loaded and checked to be an Activity
            // subclass; asSubclass throws ClassCastException otherwise.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent itself is passed in, so its extras reach the new screen.
            return show(run, Robolectric.buildActivity(screen, next).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen and saves what it shows. */
    private static Activity show(String run, Activity activity) {
        // Idling first lets posted layout and callbacks run, so the printed and drawn screen is
        // the settled one.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // For example, the third screen of the first run is named 03-fresh-install-LoginActivity:
        // splash is 01 and the intro is 02.
        String name = String.format("%02d-%s-%s", ++shot, run, activity.getClass().getSimpleName());
        System.out.println("screen: " + name);
        // A window that was never laid out has zero width or height, and Bitmap.createBitmap
        // rejects that, so such screens are printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so it resolves against the working directory the tests run in.
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // Wrapped unchecked so a failed write fails the test at once.
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }
}
