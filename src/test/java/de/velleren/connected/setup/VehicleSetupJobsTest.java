package de.velleren.connected.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.setup.manual_vin.ManualVinEntryActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a car, as the setup screens run it against the backend stand-in and its vehicles.json
 * catalogue: detection by the VIN the dongle reports (J14), manual identification by brand and year
 * (J15), the mileage the car doesn't report and a VIN typed by hand (J16).
 */
@RunWith(AppProcessTestRunner.class)
public class VehicleSetupJobsTest {
    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "setup@example.org", "Secret123");
        AccountSteps.logIn("setup@example.org", "Secret123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static GarageProvider garage() {
        return SDK.getComponent(GarageComponent.class).provide();
    }

    private static LiveDongleProvider dongle() {
        return SDK.getComponent(LiveDongleComponent.class).provide();
    }

    /** The titles a list shows, once laid out. */
    private static List<String> titles(RecyclerView list, int titleId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    @Test
    public void connectedCarIsFoundByItsVinAndAddedToTheGarage() {
        VehicleDetectionActivity detection = AccountSteps.open(VehicleDetectionActivity.class,
                new Intent(app, VehicleDetectionActivity.class));
        // the dongle reads the car's VIN (an Audi by its manufacturer code) and reports it connected
        dongle().checkVehicleConnectionStatus();
        dongle().setupVehicleConnection(true, "WAUZZZ8K9DA000001");

        // one match: it is registered on the server, kept in the garage and the next step opens
        Intent next = AccountSteps.nextStarted();
        assertEquals(NewVinVehicleActivity.class.getName(), next.getComponent().getClassName());
        String vehicleId = next.getStringExtra("key_vehicle_id");
        GarageVehicle added = garage().getGarageVehicle(vehicleId).toBlocking().first();
        assertEquals("Audi", added.getVehicleClassification("FAS").getBrandCriteria().getValue());
        // the server's garage holds it too: syncing finds nothing new and keeps it
        assertTrue(garage().syncGarage().toBlocking().first().isEmpty());
        assertEquals(vehicleId, garage().getGarageVehicle(vehicleId).toBlocking().first().getVehicleId());

        // the store step lists what was identified and makes the car the current one
        StoreCDLVehicleActivity store = AccountSteps.open(StoreCDLVehicleActivity.class,
                new Intent(app, StoreCDLVehicleActivity.class).putExtra("key_vehicle_id", vehicleId));
        AccountSteps.waitFor(() -> store.recyclerDatum.getAdapter() != null);
        List<String> rows = titles(store.recyclerDatum, R.id.textItemStoreVehicleValue);
        assertEquals("[Audi, A4, Sedan, Petrol, 2013, 155 kW, 1984 ccm]", rows.toString());
        assertEquals(vehicleId, garage().getGarageVehicle().toBlocking().first().getVehicleId());
    }

    @Test
    public void carIsIdentifiedByHandFromItsBrandAndYear() {
        VehicleIdentManualBrandActivity brands = AccountSteps.open(VehicleIdentManualBrandActivity.class,
                new Intent(app, VehicleIdentManualBrandActivity.class).putExtra("key_vehicle_vin", "ZZZ00000000000001"));
        AccountSteps.waitFor(() -> brands.adapter != null);
        // the popular brands the catalogue has come first, in their order, the others after them
        assertEquals("[Audi, BMW, Volkswagen, Ford, Renault]",
                titles(brands.recycleViewBrandList, R.id.list_item_add_car_title).toString());
        assertEquals(View.VISIBLE, brands.recycleViewBrandList.getChildAt(2)
                .findViewById(R.id.list_item_add_car_parent_line).getVisibility());
        assertEquals(View.GONE, brands.recycleViewBrandList.getChildAt(3)
                .findViewById(R.id.list_item_add_car_parent_line).getVisibility());

        brands.recycleViewBrandList.getChildAt(0).performClick();
        Intent toYears = AccountSteps.nextStarted();
        VehicleIdentManualYearActivity years = AccountSteps.open(VehicleIdentManualYearActivity.class, toYears);
        AccountSteps.waitFor(() -> years.adapter != null);
        // only the years the catalogue has for the brand
        assertEquals("[2013]", titles(years.recycleViewYearList, R.id.list_item_add_car_title).toString());

        years.recycleViewYearList.getChildAt(0).performClick();
        Intent toOptions = AccountSteps.nextStarted();
        assertEquals(ManualVehicleIdentActivity.class.getName(), toOptions.getComponent().getClassName());
        assertTrue(toOptions.getBooleanExtra("from_manual_vehicle_ident", false));
        Vehicle chosen = toOptions.getParcelableExtra("vehicleIdent");
        ClassificationCriteria criteria = chosen.getClassificationCriteria("FAS");
        assertEquals("AUDI", criteria.getBrandCriteria().getCode());
        assertEquals("2013", criteria.getYearOfManufacturingCriteria().getValue());
        assertEquals("ZZZ00000000000001", chosen.getVin());
        // the remaining options are chosen on the next screen; it can't be confirmed before
        ManualVehicleIdentActivity options = AccountSteps.open(ManualVehicleIdentActivity.class, toOptions);
        assertFalse(options.toolbarOk.isEnabled());
    }

    @Test
    public void mileageAndVinAreEnteredByHand() {
        MileageSupportActivity mileage = AccountSteps.open(MileageSupportActivity.class,
                new Intent(app, MileageSupportActivity.class).putExtra("key_vehicle_id", "car-7"));
        // leading zeros are dropped as typed; the entry is in km and kept in metres
        mileage.mileageEditText.setText("0120");
        assertEquals("120", mileage.mileageEditText.getText().toString());
        assertTrue(mileage.buttonContinue.isEnabled());
        AccountSteps.tap(mileage.buttonContinue);
        Mileage kept = SDK.getComponent(MileageComponent.class).mileageSystemProvider().getLatestMileage("car-7").toBlocking().first();
        assertEquals(120.0, kept.getMileage(DistanceValue.Unit.KILOMETER), 0.001);
        assertEquals(Mileage.Type.MANUAL, kept.getType());

        // without cars added by a typed VIN, the VIN choice goes straight to the entry
        AccountSteps.open(ManualVinSelectionActivity.class, new Intent(app, ManualVinSelectionActivity.class));
        Intent toEntry = AccountSteps.nextStarted();
        assertEquals(ManualVinEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        ManualVinEntryActivity entry = AccountSteps.open(ManualVinEntryActivity.class, toEntry);
        EditText vin = (EditText) entry.findViewById(R.id.editTextVinEntry);
        View next = entry.findViewById(R.id.buttonContinue);
        vin.setText("wauzzz8k9da00000");
        assertFalse(next.isEnabled());
        vin.append("1");
        assertEquals("WAUZZZ8K9DA000001", vin.getText().toString());
        // an 18th character or a character not in a VIN is refused
        vin.append("2");
        vin.append("*");
        assertEquals("WAUZZZ8K9DA000001", vin.getText().toString());
        assertTrue(next.isEnabled());
        AccountSteps.tap(next);
        assertFalse(next.isEnabled());
        assertEquals("WAUZZZ8K9DA000001",
                SDK.getComponent(ManualVinStatusComponent.class).provide().readManualVin());
    }
}
