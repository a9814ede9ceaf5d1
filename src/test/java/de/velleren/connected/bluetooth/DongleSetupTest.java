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

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.dialogs.BluetoothDeviceDialogAdapter;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity;
import de.velleren.connected.setup.ConnectToOBD2Activity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.setup.SocketLocatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Setting up the dongle from its screens (J11, J12), logged in against the backend stand-in, with
 * the dongle stand-in in the car at the end of the phone's Bluetooth socket.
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

    /** J11 then J12: PIN, plug in, find the socket, switch Bluetooth on, pick and pair the dongle. */
    @Test
    public void pinSocketAndPairingLeadToTheFirmwareUpdate() {
        // J11: the PIN from the dongle's label; Continue takes only its eight digits
        PinEntryActivity pin = open(PinEntryActivity.class, new Intent());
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
        assertEquals(View.GONE, locator.findViewById(R.id.connectProceedButton).getVisibility());
        String vehicle = AccountSteps.link(brand, AccountSteps.fetch(brand, 200), "vehicle.php");
        assertTrue(AccountSteps.fetch(vehicle, 200).contains("The OBD socket"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, vehicle);
        assertEquals(View.VISIBLE, locator.findViewById(R.id.connectProceedButton).getVisibility());
        tap(locator.findViewById(R.id.connectProceedButton));
        Intent activate = nextStarted();
        assertEquals(BluetoothActivationActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals("12345678", activate.getStringExtra("PAIRING_PIN"));

        // J12: Bluetooth is off: the dialog switches it on
        BluetoothActivationActivity bluetooth = open(BluetoothActivationActivity.class, activate);
        tap(bluetooth.findViewById(R.id.buttonConnect));
        View onOff = dialog(bluetooth).getView();
        assertFalse(onOff.findViewById(R.id.buttonPositive).isEnabled());
        tap(onOff.findViewById(R.id.layoutDialogBluetooth));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        DongleDevice.bluetoothSwitchedOn();
        assertTrue(onOff.findViewById(R.id.buttonPositive).isEnabled());
        tap(onOff.findViewById(R.id.buttonPositive));

        // the search lists the dongle; the user picks it and pairs it with the PIN
        DongleDevice.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        DongleDevice.discoveryFindsDongle();
        View devices = dialog(bluetooth).getView();
        ListView list = (ListView) ((android.view.ViewGroup) devices.findViewById(R.id.messageLayout)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        tap(((BluetoothDeviceDialogAdapter) list.getAdapter()).getView(0, null, list));
        tap(devices.findViewById(R.id.buttonPositive));

        // the bond, the server's pairing certificate and the secured link to the dongle
        DongleDevice.waitFor(() -> bluetooth.findViewById(R.id.buttonNext).getVisibility() == View.VISIBLE);
        assertTrue(DongleDevice.dongle.isAuthenticated());
        assertEquals(SimulatedDongle.ADDRESS, DongleManager.getInstance().getDongleMAC());
        assertEquals(bluetooth.getString(R.string.success_establish_bluetooth_connection_info),
                ((android.widget.TextView) bluetooth.findViewById(R.id.textBluetoothActivationMessage)).getText().toString());

        // Next: the car is connected, and the server has newer firmware for the dongle (J13 follows)
        tap(bluetooth.findViewById(R.id.buttonNext));
        assertEquals(AutoFirmwareUpdateActivity.class.getName(), DongleDevice.nextStarted().getComponent().getClassName());
    }

    /** Back from a wrong PIN (the dongle chosen, the settings' mode): the new PIN goes straight to pairing. */
    @Test
    public void pinEnteredAgainForTheChosenDongleGoesStraightToPairing() {
        Intent again = new Intent().putExtra("SELECTED_DEVICE_MAC", SimulatedDongle.ADDRESS)
                .putExtra(PinEntryActivity.modeExtraKey, PinEntryActivity.PIN_ENTRY_MODE);
        PinEntryActivity pin = open(PinEntryActivity.class, again);
        ((EditText) pin.findViewById(R.id.editTextPairingPin)).setText("87654321");
        tap(pin.findViewById(R.id.buttonContinue));
        Intent pairing = nextStarted();
        assertEquals(BluetoothActivationActivity.class.getName(), pairing.getComponent().getClassName());
        assertEquals("87654321", pairing.getStringExtra("PAIRING_PIN"));
    }
}
