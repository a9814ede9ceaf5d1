/*
 * Runs a firmware update from the settings screens against a paired dongle served through the
 * DongleDevice shadow and a started backend. The setup logs in, pairs and connects the dongle,
 * records every connection state in a shared list, and waits until the app has read the dongle's
 * firmware. The test walks the More screen, the app settings and the firmware screen by taking
 * each started intent in turn, taps update, then checks the flashed image, the success dialog, the
 * screen's result and the reconnection. The teardown shuts the dongle down before stopping the
 * backend.
 */
package de.velleren.connected.firmwaresettings;

import static de.velleren.connected.bluetooth.DongleDevice.nextStarted;
import static de.velleren.connected.bluetooth.DongleDevice.waitFor;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.DongleDevice;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.triplog.TripSteps;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.usersettings.AppSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dongle's firmware update from the settings (the setup's is in DongleSetupTest): the
 * firmware from the backend stand-in is flashed into the dongle stand-in over the phone's
 * Bluetooth socket, with a logged-in app and a paired dongle.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = DongleDevice.Shadow.class)
public class FirmwareUpdateTest {
    private BackendServer backend;
    private FirmwareProvider firmware;
    /**
     * Every connection state the dongle component emits, in order; a copy-on-write list, so the
     * test can read it while the subscription keeps adding to it.
     */
    private final List<Object> states = new CopyOnWriteArrayList<>();

    /** Logged in, the dongle paired with its PIN and connected (as the Bluetooth screen leaves it). */
    @Before
    public void pairedDongle() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
        AccountSteps.logIn("driver@example.org", "Secret123");
        DongleDevice.install();
        DongleDevice.paired();
        // Subscribed before the connection is restarted, so the CONNECTED state the restart leads
        // to is recorded.
        SDK.getComponent(LiveDongleComponent.class).provide().getConnectionState().subscribe(states::add);
        DongleManager.getInstance().restartDiax();
        waitFor(() -> states.contains(DongleConnectionState.CONNECTED));
        assertTrue(states.toString(), states.contains(DongleConnectionState.CONNECTED));
        firmware = SDK.getComponent(FirmwareComponent.class).provide();
        // the app keeps the version the dongle reports
        waitFor(() -> !"00".equals(firmware.retrieveDongleIdAndFirmware()));
        // what the connected car brought up meanwhile (its identification) is not this job's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Each call pops one started activity's intent until none is left, so the test's
            // nextStarted later returns the intent of the settings screen it opens.
            continue;
        }
    }

    @After
    public void stop() {
        // The dongle is shut down first, then the backend the app spoke to.
        DongleDevice.shutDown();
        backend.stop();
    }

    /** From the More screen, the settings check the server for an update and install it on the firmware screen. */
    @Test
    public void settingsCheckAndInstallTheOfferedUpdate() {
        // the user's car, set up earlier, is in the garage with its mileage
        String car = TripSteps.addCurrentCar();
        Mileage mileage = new Mileage(Timestamp.now(), 12000);
        mileage.setVehicleId(car);
        // Stored only locally, against the car's id set just above.
        SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(mileage);

        SettingsActivity more = AccountSteps.openMore();
        tap(more.findViewById(R.id.settingsView));
        // Taking the next started intent both checks the target screen and hands its intent to
        // open, which starts that screen from it.
        Intent app = nextStarted();
        assertEquals(AppSettingsActivity.class.getName(), app.getComponent().getClassName());
        AppSettingsActivity settings = open(AppSettingsActivity.class, app);
        tap(settings.findViewById(R.id.appSettingsFirmwareUpdate));
        Intent check = nextStarted();
        assertEquals(FirmwareSettingsActivity.class.getName(), check.getComponent().getClassName());
        FirmwareSettingsActivity screen = open(FirmwareSettingsActivity.class, check);
        // the firmware the server hands out for the offer the app took
        Firmware served = firmware.getEncryptedFirmware().toBlocking().single();
        // only the start stage shows until the update runs
        assertFalse(screen.findViewById(R.id.updateStage).isShown() || screen.findViewById(R.id.interruptedStage).isShown());
        // Cleared so that the wait after the update sees a CONNECTED state emitted after the
        // flash, not the one left from the setup.
        states.clear();
        tap(screen.findViewById(R.id.buttonUpdate));
        // The success dialog appearing marks that the update ran to its end.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("firmwareUpdateSuccess") != null);
        // Compares what the dongle received with the firmware fetched from the server before the
        // update started.
        DongleDevice.assertFlashed(served);
        assertTrue(firmware.isDongleFlashed());

        DialogFragment done = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("firmwareUpdateSuccess");
        assertNotNull("no success dialog", done);
        tap(done.getView().findViewById(R.id.buttonPositive));
        // The dialog's positive button finishes the screen, and with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the dongle, paired again with a new certificate, is connected again, running the new firmware
        waitFor(() -> states.contains(DongleConnectionState.CONNECTED));
        assertTrue(states.toString(), states.contains(DongleConnectionState.CONNECTED));
        assertTrue(DongleDevice.dongle.isAuthenticated());
        // The reconnected dongle is the same simulated device, identified by its address.
        assertEquals(SimulatedDongle.ADDRESS, DongleManager.getInstance().getDongleMAC());
    }
}
