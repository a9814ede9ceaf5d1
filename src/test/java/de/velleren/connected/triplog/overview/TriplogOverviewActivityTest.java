package de.velleren.connected.triplog.overview;

import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static de.velleren.connected.triplog.TripSteps.currentCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.CDMap;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;
import com.google.android.gms.maps.GoogleMap;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.triplog.TripSteps;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The trip log overview lists the car's trips, shows the car where its last trip ended, and
 * its filters narrow the list to one occasion or to the refuels.
 */
@RunWith(AppProcessTestRunner.class)
public class TriplogOverviewActivityTest {
    private static final long HOUR = 60L * 60 * 1000;

    /** Every trip and refuel the list holds, months and days opened. */
    private static List<Object> entries(TriplogOverviewAdapter adapter) {
        Set<Object> entries = new LinkedHashSet<>();
        collect(adapter.tiles, entries);
        return new ArrayList<>(entries);
    }

    /** The trips' ids. */
    private static List<Object> trips(TriplogOverviewAdapter adapter) {
        List<Object> trips = entries(adapter);
        trips.removeIf(entry -> !(entry instanceof String));
        return trips;
    }

    private static void collect(List<TriplogTile> tiles, Set<Object> entries) {
        if (tiles == null) {
            return;
        }
        for (TriplogTile tile : tiles) {
            if (tile instanceof TriplogTileMonth) {
                collect(((TriplogTileMonth) tile).getDays(), entries);
            } else if (tile instanceof TriplogTileDay) {
                collect(((TriplogTileDay) tile).getTrips(), entries);
            } else if (tile instanceof TriplogTileTrip) {
                entries.add(((TriplogTileTrip) tile).getTrip().getUserTripUUID());
            } else if (tile instanceof TriplogTileRefuel) {
                entries.add(((TriplogTileRefuel) tile).getRefueling());
            }
        }
    }

    private static CDMap map(TriplogOverviewActivity screen) {
        return (CDMap) screen.getSupportFragmentManager().findFragmentById(R.id.cdMap);
    }

    @Test
    public void listsTripsFiltersThemAndShowsTheCar() {
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
            AccountSteps.logIn("driver@example.org", "Secret123");
            TripSteps.addCurrentCar();
            TripSteps.addGoogleAccount();
            long now = System.currentTimeMillis();
            Trip business = TripSteps.storedTrip(now - 26 * HOUR, 30, 1000, 1020, 48.10, 11.50, 48.13, 11.56);
            business.setOccasion(TripType.BUSINESS.ordinal());
            TripSteps.triplog().updateTrip(business).toBlocking().first();
            Trip commute = TripSteps.storedTrip(now - 3 * HOUR, 30, 1020, 1045, 48.13, 11.56, 48.20, 11.70);
            Refueling refueling = new Refueling();
            refueling.setVehicleId(currentCar());
            refueling.setTimestamp(new Timestamp(now - 2 * HOUR));
            refueling.setLiters(40);
            refueling.setCost(60);
            refueling.setManual(true);
            SDK.getComponent(RefuelComponent.class).provide().saveRefueling(refueling).toBlocking().first();

            // the dashboard's bottom menu opens the trip log of the current car
            DashboardActivity dashboard = open(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
            AccountSteps.tap(dashboard.findViewById(R.id.menuMyTripsImageView));
            Intent intent = AccountSteps.nextStarted();
            assertEquals(TriplogOverviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(currentCar(), intent.getStringExtra("key_vehicle_id"));
            TriplogOverviewActivity screen = open(TriplogOverviewActivity.class, intent);
            TriplogOverviewAdapter adapter = screen.adapter;
            waitFor(() -> trips(adapter).size() == 2);
            assertEquals(2, trips(adapter).size());
            assertTrue(trips(adapter).contains(commute.getUserTripUUID()));

            // the car stands where its last trip ended
            waitFor(() -> adapter.mapViewHolder != null && !map(screen).mapView.getMap().markers.isEmpty());
            GoogleMap map = map(screen).mapView.getMap();
            assertEquals(48.20, map.markers.get(0).position.latitude, 1e-6);
            assertEquals(11.70, map.markers.get(0).position.longitude, 1e-6);

            // the business filter
            ((Spinner) adapter.mapViewHolder.itemView.findViewById(R.id.filterSpinner)).setSelection(1);
            waitFor(() -> adapter.filterType == TripType.BUSINESS && entries(adapter).size() == 1);
            assertEquals(TripType.BUSINESS, adapter.filterType);
            assertEquals(entries(adapter).toString(), 1, entries(adapter).size());
            assertEquals(business.getUserTripUUID(), entries(adapter).get(0));
            assertEquals(View.GONE, map(screen).mapView.getVisibility());

            // the refuels
            AccountSteps.tap(adapter.mapViewHolder.itemView.findViewById(R.id.filterGasTextView));
            waitFor(() -> entries(adapter).size() == 1 && entries(adapter).get(0) instanceof Refueling);
            assertEquals(entries(adapter).toString(), 1, entries(adapter).size());
            assertEquals(60, ((Refueling) entries(adapter).get(0)).getCost(), 1e-6);

            // "All" shows the map again; it opened nothing by itself, a tap on it opens navigation to the car
            AccountSteps.tap(adapter.mapViewHolder.itemView.findViewById(R.id.filterAllTextView));
            waitFor(() -> map(screen).mapView.isShown());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            AccountSteps.tap(map(screen).mapView);
            assertEquals("google.navigation:q=48.2,11.7&mode=w", AccountSteps.nextStarted().getDataString());
        } finally {
            backend.stop();
        }
    }
}
