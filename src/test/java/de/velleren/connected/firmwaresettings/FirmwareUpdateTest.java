package de.velleren.connected.firmwaresettings;

import static de.velleren.connected.bluetooth.DongleDevice.nextStarted;
import static de.velleren.connected.bluetooth.DongleDevice.waitFor;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.DongleDevice;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.setup.AutoFirmwareDownloadActivity;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.usersettings.AppSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dongle's firmware update from its screens (J13 in the setup, J37 from the settings): the
 * firmware from the backend stand-in is flashed into the dongle stand-in over the phone's
 * Bluetooth socket, with a logged-in app and a paired dongle.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = DongleDevice.Shadow.class)
public class FirmwareUpdateTest {
    private BackendServer backend;
    private FirmwareProvider firmware;
    private final List<Object> states = new CopyOnWriteArrayList<>();

    /** Logged in, the dongle paired with its PIN and connected (as the Bluetooth screen leaves it). */
    @Before
    public void pairedDongle() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
        AccountSteps.logIn("driver@example.org", "Secret123");
        DongleDevice.install();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = DongleDevice.inRange();
        Boolean paired = SDK.getComponent(BluetoothComponent.class).provide()
                .callPairWithDongle(device, "12345678").toBlocking().first();
        assertTrue(paired);
        DongleManager.getInstance().setDongleMAC(device.getAddress());
        DongleManager.getInstance().persistDongleMac(device.getAddress());
        SDK.getComponent(LiveDongleComponent.class).provide().getConnectionState().subscribe(states::add);
        DongleManager.getInstance().restartDiax();
        waitFor(() -> states.contains(DongleConnectionState.CONNECTED));
        assertTrue(states.toString(), states.contains(DongleConnectionState.CONNECTED));
        firmware = SDK.getComponent(FirmwareComponent.class).provide();
        // the app keeps the version the dongle reports
        waitFor(() -> !"00".equals(firmware.retrieveDongleIdAndFirmware()));
        // what the connected car brought up meanwhile (its identification) is not this job's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    @After
    public void stop() {
        DongleDevice.shutDown();
        backend.stop();
    }

    /** The firmware the server hands out for the offer the app took. */
    private Firmware served() {
        return firmware.getEncryptedFirmware().toBlocking().single();
    }

    /** The image the dongle took is the one the server handed out, and the dongle runs it. */
    private void assertFlashed(Firmware served) {
        byte[] image = DongleDevice.dongle.getFlashedImage();
        assertNotNull("nothing flashed", image);
        assertArrayEquals(served.getContentP1(), image);
        assertEquals("00 6.5.0", new String(Arrays.copyOf(image, 32), StandardCharsets.US_ASCII).trim());
    }

    /** J13: the setup's mandatory update: confirm, download, flash, then on to the car's detection. */
    @Test
    public void mandatoryUpdateFlashesTheDongleInTheSetup() {
        // as the Bluetooth screen's Next leaves it: the server offers newer firmware
        Firmware offer = firmware.getAvailableFirmware(firmware.getDongleFirmware().toBlocking().first()).toBlocking().single();
        assertEquals("6.5.0", offer.getVersion());
        firmware.persistContentId(offer.getContentId());
        firmware.setDongleFlashed(false);

        Firmware served = served();
        AutoFirmwareUpdateActivity update = open(AutoFirmwareUpdateActivity.class, new Intent());
        tap(update.findViewById(R.id.confirm));
        Intent download = nextStarted();
        assertEquals(AutoFirmwareDownloadActivity.class.getName(), download.getComponent().getClassName());
        AutoFirmwareDownloadActivity flashing = open(AutoFirmwareDownloadActivity.class, download);
        waitFor(() -> flashing.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, flashing.findViewById(R.id.ok).getVisibility());
        assertFlashed(served);
        assertTrue(firmware.isDongleFlashed());

        tap(flashing.findViewById(R.id.next));
        assertEquals(VehicleDetectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J37: the settings check the server for an update and install it on the firmware screen. */
    @Test
    public void settingsCheckAndInstallTheOfferedUpdate() {
        // the user's car, set up earlier, is in the garage with its mileage
        ConnectedVehicle vehicle = new ConnectedVehicle();
        vehicle.setVehicleId("car-1");
        vehicle.setVin(DongleDevice.dongle.car.vin);
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(vehicle).toBlocking().single();
        GarageVehicle garageVehicle = new GarageVehicle();
        garageVehicle.setVehicleId("car-1");
        garageVehicle.setUserId(AccountSteps.accountProvider().getCurrentUserQuick().getUserId());
        SDK.getComponent(GarageComponent.class).provide().saveGarageVehicle(garageVehicle).toBlocking().single();
        Mileage mileage = new Mileage(Timestamp.now(), 12000);
        mileage.setVehicleId("car-1");
        SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(mileage);

        AppSettingsActivity settings = open(AppSettingsActivity.class, new Intent());
        tap(settings.findViewById(R.id.appSettingsFirmwareUpdate));
        Intent check = nextStarted();
        assertEquals(FirmwareSettingsActivity.class.getName(), check.getComponent().getClassName());
        FirmwareSettingsActivity screen = open(FirmwareSettingsActivity.class, check);
        Firmware served = served();
        states.clear();
        tap(screen.findViewById(R.id.buttonUpdate));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("firmwareUpdateSuccess") != null);
        assertFlashed(served);

        DialogFragment done = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("firmwareUpdateSuccess");
        assertNotNull("no success dialog", done);
        tap(done.getView().findViewById(R.id.buttonPositive));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the dongle, paired again with a new certificate, is connected again, running the new firmware
        waitFor(() -> states.contains(DongleConnectionState.CONNECTED));
        assertTrue(states.toString(), states.contains(DongleConnectionState.CONNECTED));
        assertTrue(DongleDevice.dongle.isAuthenticated());
        assertEquals(SimulatedDongle.ADDRESS, DongleManager.getInstance().getDongleMAC());
    }
}
