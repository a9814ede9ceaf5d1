/*
 * Drives the setup screens end to end against a local BackendServer, with a fresh account logged
 * in before each test. Each test opens the detection screen, feeds the dongle a VIN, follows the
 * started intents, and opens each next screen by hand through AccountSteps. Option pickers hand
 * their choice back through receiveResult. Results are checked in the local garage, in the synced
 * server garage, in the mileage store or in the manual VIN status. Only the first test installs
 * the DongleDevice shadow, and the flag dongleInstalled tells the teardown to shut it down again.
 */
package de.velleren.connected.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.DongleDevice;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.setup.manual_vin.ManualVinEntryActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;
import de.velleren.connected.triplog.TripSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a car, as the setup screens run it against the backend stand-in and its vehicles.json
 * catalogue: detection by the VIN the dongle stand-in reports with the mileage the car doesn't
 * report, manual identification by brand and year, and a VIN typed by hand for a car
 * that reports none.
 */
@RunWith(AppProcessTestRunner.class)
public class VehicleSetupScreensTest {
    /**
     * Set up fresh in logIn and stopped in stopBackend, so every test starts with an empty server
     * garage.
     */
    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // The backend has to be running before the account is created and logged into, since both
        // steps go through it.
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "setup@example.org", "Secret123");
        AccountSteps.logIn("setup@example.org", "Secret123");
    }

    /**
     * Only the test that calls DongleDevice.install sets this, so the teardown leaves the dongle
     * alone in the other tests.
     */
    private boolean dongleInstalled;

    @After
    public void stopBackend() {
        if (dongleInstalled) {
            // Shuts the installed dongle down before the backend stops.
            DongleDevice.shutDown();
        }
        backend.stop();
    }

    /**
     * Fetches the garage provider from the SDK on each call; the tests then block on its
     * observables with toBlocking().first().
     */
    private static GarageProvider garage() {
        return SDK.getComponent(GarageComponent.class).provide();
    }

    private static LiveDongleProvider dongle() {
        return SDK.getComponent(LiveDongleComponent.class).provide();
    }

    /** The option picker a vehicle-ident screen opened for a row. */
    private static ShadowActivity.IntentForResult pickerOf(android.app.Activity screen) {
        // A one-element array lets the lambda below store the intent it found, since a lambda can
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // screens started without a result (the screen itself, from the previous step) are passed over
        AccountSteps.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && next[0].requestCode >= 0);
        // Holds the first started intent that has a non-negative request code, polled until one
        // appears.
        return next[0];
    }

    /** The titles a list shows, once laid out. */
    private static List<String> titles(RecyclerView list, int titleId) {
        // A RecyclerView only creates child rows once measured and laid out; the exact 1080×4000
        // size makes every row of these short lists a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        // Reads only the rows that exist as children, so a list taller than 4000 pixels would be
        // cut short here.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    @Test
    @Config(shadows = DongleDevice.Shadow.class)
    public void connectedCarIsFoundByItsVinAndAddedToTheGarage() {
        // the dongle, paired, in a car (an Audi by its manufacturer code)
        DongleDevice.install();
        // Set straight after install, so the teardown shuts the dongle down even when a later
        // assertion fails.
        dongleInstalled = true;
        // The dongle reports this VIN once connected; its manufacturer prefix matches the
        // catalogue's Audi.
        DongleDevice.dongle.car.vin = "WAUZZZ8K9DA000001";
        DongleDevice.paired();
        AccountSteps.open(VehicleDetectionActivity.class, new Intent(app, VehicleDetectionActivity.class));
        // as the pairing leaves it: the dongle reads the car's VIN and reports it connected
        DongleManager.getInstance().restartDiax();

        // one match: it is registered on the server, kept in the garage and the next step opens
        Intent next = DongleDevice.nextStarted();
        // One catalogue match skips the choice screen and goes straight to NewVinVehicleActivity.
        assertEquals(NewVinVehicleActivity.class.getName(), next.getComponent().getClassName());
        // The detection passes the new garage id as key_vehicle_id, and that id is used for all
        // later lookups.
        String vehicleId = next.getStringExtra("key_vehicle_id");
        GarageVehicle added = garage().getGarageVehicle(vehicleId).toBlocking().first();
        // Classification criteria are looked up by the source key FAS.
        assertEquals("Audi", added.getVehicleClassification("FAS").getBrandCriteria().getValue());
        // the server's garage holds it too: syncing keeps it
        assertEquals(1, garage().syncGarage().toBlocking().first().size());
        assertEquals(vehicleId, garage().getGarageVehicle(vehicleId).toBlocking().first().getVehicleId());

        // the new car's Next runs the ident on the car the dongle reports and opens the store step,
        // which lists what was identified and makes the car the current one
        NewVinVehicleActivity newCar = AccountSteps.open(NewVinVehicleActivity.class, next);
        AccountSteps.tap(newCar.findViewById(R.id.newCarNextButton));
        Intent toStore = DongleDevice.nextStarted();
        assertEquals(StoreCDLVehicleActivity.class.getName(), toStore.getComponent().getClassName());
        StoreCDLVehicleActivity store = AccountSteps.open(StoreCDLVehicleActivity.class, toStore);
        // The store screen fills its list asynchronously, so the test waits for the adapter before
        // laying the list out.
        AccountSteps.waitFor(() -> store.recyclerDatum.getAdapter() != null);
        List<String> rows = titles(store.recyclerDatum, R.id.textItemStoreVehicleValue);
        // Rows hold brand, model, body, fuel, year, power and displacement in this order.
        assertEquals("[Audi, A4, Sedan, Petrol, 2013, 155 kW, 1984 ccm]", rows.toString());
        // The no-argument getGarageVehicle returns the current car, which is now the one just
        // added.
        assertEquals(vehicleId, garage().getGarageVehicle().toBlocking().first().getVehicleId());

        // saved: once the content note is confirmed the ident runs again, and as the car reports no
        // mileage, the driver is asked for it
        AccountSteps.tap(store.findViewById(R.id.toolbarRightIcon));
        // The content note is a fragment added asynchronously, so the test waits until it is found
        // by its tag and has a view.
        AccountSteps.waitFor(() -> {
            android.support.v4.app.Fragment note = store.getSupportFragmentManager().findFragmentByTag("DiaxContentStatus");
            return note != null && note.getView() != null;
        });
        AccountSteps.tap(store.getSupportFragmentManager().findFragmentByTag("DiaxContentStatus").getView().findViewById(R.id.buttonPositive));
        Intent toMileage = DongleDevice.nextStarted();
        assertEquals(MileageSupportActivity.class.getName(), toMileage.getComponent().getClassName());
        MileageSupportActivity mileage = AccountSteps.open(MileageSupportActivity.class, toMileage);
        // leading zeros are dropped as typed; the entry is in km and kept in metres
        mileage.mileageEditText.setText("0120");
        assertEquals("120", mileage.mileageEditText.getText().toString());
        assertTrue(mileage.buttonContinue.isEnabled());
        AccountSteps.tap(mileage.buttonContinue);
        Mileage kept = SDK.getComponent(MileageComponent.class).mileageSystemProvider().getLatestMileage(vehicleId).toBlocking().first();
        assertEquals(120.0, kept.getMileage(DistanceValue.Unit.KILOMETER), 0.001);
        // A hand-entered reading is stored with type MANUAL.
        assertEquals(Mileage.Type.MANUAL, kept.getType());
    }

    @Test
    public void severalMatchesAreNarrowedByTheDriversChoice() {
        // Without the dongle shadow, the test drives the LiveDongleProvider directly, first
        // checking the connection status and then reporting a connected car with its VIN.
        AccountSteps.open(VehicleDetectionActivity.class, new Intent(app, VehicleDetectionActivity.class));
        // a Volkswagen: the catalogue has two cars of that maker
        dongle().checkVehicleConnectionStatus();
        dongle().setupVehicleConnection(true, "WVWZZZAUZGW000003");
        // Here intents are read through AccountSteps.nextStarted, as no DongleDevice is installed.
        Intent toChoice = AccountSteps.nextStarted();
        assertEquals(SemiAutomaticVehicleIdentificationActivity.class.getName(), toChoice.getComponent().getClassName());
        SemiAutomaticVehicleIdentificationActivity semi = AccountSteps.open(SemiAutomaticVehicleIdentificationActivity.class, toChoice);
        // Waits until the first primary entry is verified, i.e. the ident has filled the rows.
        AccountSteps.waitFor(() -> semi.primaryData.get(0).isVerified());
        // what both share is filled in; the fuel (and with it the engine) is left to the driver
        assertEquals("[Volkswagen, Golf VII (2012 - 2020) [AU], Choose the car fuel, Golf, Choose the car power]",
                titles(semi.recyclerView, R.id.list_item_missing_option_title).toString());
        // Fuel and power are still open, so confirming is blocked.
        assertFalse(semi.toolbarOk.isEnabled());

        // Row 2 is the fuel row; tapping it starts the option picker for a result.
        AccountSteps.tap(semi.recyclerView.getChildAt(2).findViewById(R.id.list_item_missing_option_title));
        ShadowActivity.IntentForResult pick = shadowOf(semi).getNextStartedActivityForResult();
        SelectMissingVehicleIdentOptionActivity options = AccountSteps.open(SelectMissingVehicleIdentOptionActivity.class, pick.intent);
        // The picker appends a 'My option is missing' entry after the catalogue's values.
        assertEquals("[Petrol, Diesel, My option is missing]",
                titles(options.recyclerView, R.id.list_item_missing_option_no_arrow_title).toString());
        // Row 1 is Diesel.
        AccountSteps.tap(options.recyclerView.getChildAt(1).findViewById(R.id.list_item_missing_option_no_arrow_title));
        // Robolectric doesn't return a result between screens itself, so the picker's result code
        // and intent are handed back to the semi-automatic screen by hand.
        shadowOf(semi).receiveResult(pick.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        AccountSteps.waitFor(semi.toolbarOk::isEnabled);
        // Choosing Diesel leaves one matching engine, so the power row fills itself with power,
        // displacement and engine code.
        assertEquals("[Volkswagen, Golf VII (2012 - 2020) [AU], Diesel, Golf, 150 hp (110 kW); 1968 ccm; Engine CRLB]",
                titles(semi.recyclerView, R.id.list_item_missing_option_title).toString());

        // the chosen car is added to the garage and becomes the current one
        AccountSteps.tap(semi.toolbarOk);
        // The car is added asynchronously after OK, so the test polls until a current garage
        // vehicle exists.
        AccountSteps.waitFor(() -> garage().getGarageVehicle().toBlocking().first() != null);
        GarageVehicle added = garage().getGarageVehicle().toBlocking().first();
        assertEquals("Diesel", added.getVehicleClassification("FAS").getFuelTypeCriteria().getValue());
        assertEquals("110 kW", added.getVehicleClassification("FAS").getPowerCriteria().getValue());
        assertEquals(1, garage().syncGarage().toBlocking().first().size());
        assertEquals(added.getVehicleId(), garage().getGarageVehicle(added.getVehicleId()).toBlocking().first().getVehicleId());
    }

    @Test
    public void carIsIdentifiedByHandFromItsBrandAndYear() {
        // the dongle reads a VIN the catalogue has no car for: the detection hands on to the brands
        AccountSteps.open(VehicleDetectionActivity.class, new Intent(app, VehicleDetectionActivity.class));
        dongle().checkVehicleConnectionStatus();
        // No catalogue car has this VIN, so detection falls back to choosing the brand by hand.
        dongle().setupVehicleConnection(true, "ZZZ00000000000001");
        Intent toBrands = AccountSteps.nextStarted();
        assertEquals(VehicleIdentManualBrandActivity.class.getName(), toBrands.getComponent().getClassName());
        VehicleIdentManualBrandActivity brands = AccountSteps.open(VehicleIdentManualBrandActivity.class, toBrands);
        AccountSteps.waitFor(() -> brands.adapter != null);
        // the popular brands the catalogue has come first, in their order, the others after them
        assertEquals("[Audi, BMW, Volkswagen, Ford, Renault]",
                titles(brands.recycleViewBrandList, R.id.list_item_add_car_title).toString());
        // The parent line is visible on Volkswagen's row, the last of the popular brands, and gone
        // on Ford's, the first of the others.
        assertEquals(View.VISIBLE, brands.recycleViewBrandList.getChildAt(2)
                .findViewById(R.id.list_item_add_car_parent_line).getVisibility());
        assertEquals(View.GONE, brands.recycleViewBrandList.getChildAt(3)
                .findViewById(R.id.list_item_add_car_parent_line).getVisibility());

        AccountSteps.tap(brands.recycleViewBrandList.getChildAt(0));
        Intent toYears = AccountSteps.nextStarted();
        VehicleIdentManualYearActivity years = AccountSteps.open(VehicleIdentManualYearActivity.class, toYears);
        AccountSteps.waitFor(() -> years.adapter != null);
        // only the years the catalogue has for the brand
        assertEquals("[2013]", titles(years.recycleViewYearList, R.id.list_item_add_car_title).toString());

        AccountSteps.tap(years.recycleViewYearList.getChildAt(0));
        Intent toOptions = AccountSteps.nextStarted();
        assertEquals(ManualVehicleIdentActivity.class.getName(), toOptions.getComponent().getClassName());
        // the rest is chosen row by row from what the catalogue has for an Audi of 2013; the
        // screen can't be confirmed before
        ManualVehicleIdentActivity options = AccountSteps.open(ManualVehicleIdentActivity.class, toOptions);
        assertFalse(options.toolbarOk.isEnabled());
        assertEquals("[Audi, 2013, Choose the car series, Choose the car fuel, Choose the car model, Choose the car power]",
                titles(options.recyclerView, R.id.list_item_missing_option_title).toString());
        // Rows 2 to 5 are series, fuel, model and power; each one is opened, answered with its
        // only option and handed back.
        for (int row = 2; row < 6; row++) {
            // Each answer rebuilds the list, so it is laid out again before its children are
            // tapped.
            titles(options.recyclerView, R.id.list_item_missing_option_title); // laid out as shown
            AccountSteps.tap(options.recyclerView.getChildAt(row).findViewById(R.id.list_item_missing_option_title));
            // pickerOf skips intents started without a result and finds the picker.
            ShadowActivity.IntentForResult pick = pickerOf(options);
            // The picker is started with the row's index as its request code.
            assertEquals(row, pick.requestCode);
            SelectMissingVehicleIdentOptionActivity choice = AccountSteps.open(SelectMissingVehicleIdentOptionActivity.class, pick.intent);
            // After the earlier choices each row offers exactly one option, and the tap picks it.
            assertEquals(1, choice.recyclerView.getAdapter().getItemCount());
            titles(choice.recyclerView, R.id.list_item_missing_option_no_arrow_title); // laid out
            AccountSteps.tap(choice.recyclerView.getChildAt(0).findViewById(R.id.list_item_missing_option_no_arrow_title));
            shadowOf(options).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        }
        // Only after all four rows are filled is OK enabled.
        assertEquals("[Audi, 2013, A4 B8 (2007 - 2015) [8K], Petrol, A4, 211 hp (155 kW); Engine CDNC]",
                titles(options.recyclerView, R.id.list_item_missing_option_title).toString());
        assertTrue(options.toolbarOk.isEnabled());

        // confirmed: the server identifies the car from the choices and it is added to the garage
        AccountSteps.tap(options.toolbarOk);
        AccountSteps.waitFor(() -> garage().getGarageVehicle().toBlocking().first() != null);
        GarageVehicle added = garage().getGarageVehicle().toBlocking().first();
        // The car is stored with the VIN the dongle read, though the catalogue had no car for it.
        assertEquals("ZZZ00000000000001", added.getVin());
        // The series criteria hold A4 B8, without the years and code shown in the row title.
        assertEquals("A4 B8", added.getVehicleClassification("FAS").getSeriesCriteria().getValue());
    }

    @Test
    public void vinIsEnteredByHandForACarThatReportsNone() {
        // a car that reports no VIN (all dashes): once the detection's ident finds it unsupported,
        // the VIN choice opens, and without cars added by a typed VIN it goes straight to the entry
        AccountSteps.open(VehicleDetectionActivity.class, new Intent(app, VehicleDetectionActivity.class));
        dongle().checkVehicleConnectionStatus();
        // A VIN of 17 dashes counts as no VIN.
        dongle().setupVehicleConnection(true, "-----------------");
        // Following onto the VIN choice screen, which forwards straight to the entry screen since
        // no car was added by a typed VIN.
        AccountSteps.follow(ManualVinSelectionActivity.class);
        Intent toEntry = AccountSteps.nextStarted();
        assertEquals(ManualVinEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        ManualVinEntryActivity entry = AccountSteps.open(ManualVinEntryActivity.class, toEntry);
        EditText vin = (EditText) entry.findViewById(R.id.editTextVinEntry);
        View next = entry.findViewById(R.id.buttonContinue);
        // Sixteen lowercase characters come out upper-cased, and Continue stays disabled below 17.
        vin.setText("wauzzz8k9da00000");
        assertFalse(next.isEnabled());
        // The 17th character completes the VIN and enables Continue.
        vin.append("1");
        assertEquals("WAUZZZ8K9DA000001", vin.getText().toString());
        // an 18th character or a character not in a VIN is refused
        vin.append("2");
        vin.append("*");
        // Neither an 18th character nor a '*' is taken, so the text is unchanged.
        assertEquals("WAUZZZ8K9DA000001", vin.getText().toString());
        assertTrue(next.isEnabled());
        AccountSteps.tap(next);
        // Continue is disabled again once tapped, and the typed VIN is kept in the manual VIN
        // status.
        assertFalse(next.isEnabled());
        assertEquals("WAUZZZ8K9DA000001",
                SDK.getComponent(ManualVinStatusComponent.class).provide().readManualVin());
    }
}
