package de.velleren.connected.bluetooth;

import static de.velleren.connected.login.AccountSteps.dialog;
import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.setup.AutoFirmwareDownloadActivity;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity;
import de.velleren.connected.setup.ConnectToOBD2Activity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.setup.SocketLocatorActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.splashscreen.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Setting up the dongle from its screens, logged in against the backend stand-in,
 * with the dongle stand-in in the car at the end of the phone's Bluetooth socket.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = DongleDevice.Shadow.class)
public class DongleSetupTest {
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Secret123";
    private BackendServer backend;

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, MAIL, PASSWORD);
        AccountSteps.logIn(MAIL, PASSWORD);
        DongleDevice.install();
    }

    @After
    public void stop() {
        DongleDevice.shutDown();
        backend.stop();
    }

    /**
     * PIN, plug in, find the socket, switch Bluetooth on, pick and pair the
     * dongle, then the mandatory firmware update.
     */
    @Test
    public void pinSocketPairingAndTheFirmwareUpdateLeadToTheCarsDetection() {
        // A logged-in user without a dongle starts the app: the PIN from the dongle's label;
        // Continue takes only its eight digits
        open(SplashScreenActivity.class, new Intent());
        Intent start = nextStarted();
        assertEquals(PinEntryActivity.class.getName(), start.getComponent().getClassName());
        PinEntryActivity pin = open(PinEntryActivity.class, start);
        EditText pinText = (EditText) pin.findViewById(R.id.editTextPairingPin);
        pinText.setText("1234 567");
        assertFalse(pin.findViewById(R.id.buttonContinue).isEnabled());
        pinText.setText("12345678");
        tap(pin.findViewById(R.id.buttonContinue));
        Intent plugIn = nextStarted();
        assertEquals(ConnectToOBD2Activity.class.getName(), plugIn.getComponent().getClassName());
        assertEquals("12345678", plugIn.getStringExtra("PAIRING_PIN"));

        // where is the socket? the locator page; its vehicle page offers to go on
        ConnectToOBD2Activity connect = open(ConnectToOBD2Activity.class, plugIn);
        tap(connect.findViewById(R.id.connectFindDongle));
        Intent locate = nextStarted();
        assertEquals(SocketLocatorActivity.class.getName(), locate.getComponent().getClassName());
        SocketLocatorActivity locator = open(SocketLocatorActivity.class, locate);
        WebView page = (WebView) locator.findViewById(R.id.findODB2ConnectorWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/cdl/socket-locator"));
        String brands = shadowOf(page).getLastLoadedUrl();
        String brand = AccountSteps.link(brands, AccountSteps.fetch(brands, 200), "brand=VW");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, brand);
        assertFalse(locator.findViewById(R.id.connectProceedButton).isShown());
        String vehicle = AccountSteps.link(brand, AccountSteps.fetch(brand, 200), "vehicle.php");
        assertTrue(AccountSteps.fetch(vehicle, 200).contains("The OBD socket"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, vehicle);
        DongleDevice.idle();
        tap(locator.findViewById(R.id.connectProceedButton));
        Intent activate = nextStarted();
        assertEquals(BluetoothActivationActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals("12345678", activate.getStringExtra("PAIRING_PIN"));

        // Bluetooth is off: the dialog switches it on
        BluetoothActivationActivity bluetooth = open(BluetoothActivationActivity.class, activate);
        tap(bluetooth.findViewById(R.id.buttonConnect));
        View onOff = dialog(bluetooth).getView();
        assertFalse(onOff.findViewById(R.id.buttonPositive).isEnabled());
        tap(onOff.findViewById(R.id.layoutDialogBluetooth));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        DongleDevice.bluetoothSwitchedOn();
        tap(onOff.findViewById(R.id.buttonPositive));

        // the search lists the dongle; the user picks it and pairs it with the PIN
        DongleDevice.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        DongleDevice.discoveryFindsDongle();
        View devices = dialog(bluetooth).getView();
        ListView list = (ListView) ((android.view.ViewGroup) devices.findViewById(R.id.messageLayout)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        DongleDevice.waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        tap(devices.findViewById(R.id.buttonPositive));

        // the bond, the server's pairing certificate and the secured link to the dongle
        DongleDevice.waitFor(() -> bluetooth.findViewById(R.id.buttonNext).isShown());
        assertTrue(DongleDevice.dongle.isAuthenticated());
        assertEquals(SimulatedDongle.ADDRESS, DongleManager.getInstance().getDongleMAC());
        assertEquals(bluetooth.getString(R.string.success_establish_bluetooth_connection_info),
                ((android.widget.TextView) bluetooth.findViewById(R.id.textBluetoothActivationMessage)).getText().toString());

        // Next: the car is connected, and the server has newer firmware for the dongle
        tap(bluetooth.findViewById(R.id.buttonNext));
        Intent update = DongleDevice.nextStarted();
        assertEquals(AutoFirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The user confirms; the firmware is downloaded and flashed, then on to the car's detection
        FirmwareProvider firmware = SDK.getComponent(FirmwareComponent.class).provide();
        Firmware served = firmware.getEncryptedFirmware().toBlocking().single();
        assertEquals("6.5.0", served.getVersion());
        AutoFirmwareUpdateActivity offer = open(AutoFirmwareUpdateActivity.class, update);
        tap(offer.findViewById(R.id.confirm));
        Intent download = DongleDevice.nextStarted();
        assertEquals(AutoFirmwareDownloadActivity.class.getName(), download.getComponent().getClassName());
        AutoFirmwareDownloadActivity flashing = open(AutoFirmwareDownloadActivity.class, download);
        DongleDevice.waitFor(() -> flashing.findViewById(R.id.next).isShown());
        assertTrue(flashing.findViewById(R.id.ok).isShown());
        DongleDevice.assertFlashed(served);
        assertTrue(firmware.isDongleFlashed());
        tap(flashing.findViewById(R.id.next));
        assertEquals(VehicleDetectionActivity.class.getName(), DongleDevice.nextStarted().getComponent().getClassName());
    }

    /** The Bluetooth dialog the system builds anew after a rotation still switches Bluetooth on. */
    @Test
    public void bluetoothDialogRebuiltAfterRotationSwitchesBluetoothOn() {
        ActivityController<BluetoothActivationActivity> screen = Robolectric.buildActivity(BluetoothActivationActivity.class,
                new Intent().putExtra("PAIRING_PIN", "12345678")).setup();
        tap(screen.get().findViewById(R.id.buttonConnect));
        dialog(screen.get());
        screen.recreate();
        tap(dialog(screen.get()).getView().findViewById(R.id.layoutDialogBluetooth));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
