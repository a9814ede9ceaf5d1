/*
 * Helpers shared by the trip log's tests, which work through the SDK's components and the app's
 * screens. identifiedCar runs the vehicle detection screen against the dongle provider so that the
 * garage gains a current car. storedTrip then writes a trip and its GPS samples for that car
 * through the trip log provider. openTriplog, overviewRow and pickDay drive the screens with taps.
 * A logged-in account must exist first, because storedTrip reads the current user. Each helper
 * blocks until its SDK call or the screen state it waits for has settled.
 */
package de.velleren.connected.triplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.triplog.overview.viewholders.DayViewHolder;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/**
 * What the trip log's tests find on the device before the user opens a screen: a car the detection
 * screen added (the current one), its trips as driving stored them, a Google account for the maps.
 */
public final class TripSteps {
    /** The VIN of the car {@link #addCurrentCar} adds: a BMW 320d in the catalogue. */
    public static final String VIN = "WBA3D31000F000001";

    private TripSteps() {
    }

    /**
     * Fetched from the SDK on each call rather than kept in a field.
     */
    public static TriplogProvider triplog() {
        return SDK.getComponent(TriplogComponent.class).provide();
    }

    /** The maps and trip details need a Google account on the device. */
    public static void addGoogleAccount() {
        // Robolectric's shadow puts the account straight into the test AccountManager, with no
        // sign-in flow.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("driver@gmail.com", "com.google"));
    }

    /** A diesel car, added as the detection screen adds it and made the current car; its vehicle id. */
    public static String addCurrentCar() {
        return identifiedCar(VIN);
    }

    /** The current car's vehicle id, as the app keeps it. */
    public static String currentCar() {
        // Needs a car already in the garage: the first emitted vehicle is dereferenced without a
        // null check.
        return SDK.getComponent(GarageComponent.class).provide().getGarageVehicle().toBlocking().first().getVehicleId();
    }

    /** A car the detection screen adds when the dongle reports its VIN, made the current car; its vehicle id. */
    public static String identifiedCar(String vin) {
        // The detection screen is opened first, so it is running when the dongle's connection
        // events below arrive.
        AccountSteps.open(VehicleDetectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), VehicleDetectionActivity.class));
        LiveDongleProvider dongle = SDK.getComponent(LiveDongleComponent.class).provide();
        // Reports a disconnected vehicle and then a connected one carrying the given VIN, so the
        // screen sees a fresh connection with that VIN.
        dongle.checkVehicleConnectionStatus();
        dongle.setupVehicleConnection(false, null);
        dongle.setupVehicleConnection(true, vin);
        Intent next;
        do { // past the screens started before, to the one showing the added car
            next = AccountSteps.nextStarted();
        } while (!next.hasExtra("key_vehicle_id"));
        String id = next.getStringExtra("key_vehicle_id");
        GarageProvider garage = SDK.getComponent(GarageComponent.class).provide();
        // Adding the car completes asynchronously. The wait holds until the garage's vehicle
        // exists and carries the id the screen was given, so callers see it as the current car.
        // The first read guards against null, and the second compares the id.
        AccountSteps.waitFor(() -> garage.getGarageVehicle().toBlocking().first() != null
                && id.equals(garage.getGarageVehicle().toBlocking().first().getVehicleId()));
        return id;
    }

    /**
     * A finished trip of the current car from start (ms) for the given minutes between two mileages (km),
     * driven along the given points (latitude, longitude pairs), stored as driving stores it.
     */
    public static Trip storedTrip(long start, long minutes, double startKm, double endKm, double... points) {
        return storedTrip(currentCar(), start, minutes, startKm, endKm, points);
    }

    /** The same for the given car. */
    public static Trip storedTrip(String car, long start, long minutes, double startKm, double endKm, double... points) {
        Trip trip = new Trip(car);
        trip.getStartAddress().setTimestamp(new Timestamp(start));
        // Mileages are passed in km and stored in meters: 12000 km becomes 12000000 m.
        trip.getStartAddress().setMileage(startKm * 1000, DistanceValue.Unit.METER, Mileage.Type.MANUAL);
        // The end time is the start plus the minutes in ms: 40 minutes add 2400000.
        trip.getEndAddress().setTimestamp(new Timestamp(start + minutes * 60000));
        trip.getEndAddress().setMileage(endKm * 1000, DistanceValue.Unit.METER, Mileage.Type.MANUAL);
        // The distance is the mileage difference in meters: 12030 − 12000 km gives 30000 m.
        trip.setDistance(new DistanceValue((endKm - startKm) * 1000, DistanceValue.Unit.METER));
        trip.setCalculated(true);
        String user = AccountSteps.accountProvider().getCurrentUserQuick().getUserId();
        // Points come as latitude, longitude pairs, so n is half their count; integer division
        // drops a trailing odd value.
        int n = points.length / 2;
        for (int i = 0; i < n; i++) {
            // Samples are spread evenly from start to end. With 4 points over 30 minutes they fall
            // at 0, 10, 20 and 30 minutes. A single point sits at the start, which also avoids
            // dividing by n − 1 = 0.
            long time = start + (n == 1 ? 0 : i * minutes * 60000 / (n - 1));
            Gps gps = new Gps(points[2 * i], points[2 * i + 1], 50);
            gps.setTimestamp(time);
            TripSample sample = new TripSample(trip.getUserTripUUID(), user, car);
            sample.setTimestamp(time);
            sample.setGps(gps);
            // Each sample is saved under the trip's UUID and waited for, before the trip itself is
            // saved.
            triplog().saveTripSample(sample, trip.getUserTripUUID()).toBlocking().first();
        }
        // With no points, the addresses get no location; otherwise the start and end take the
        // first and last pair.
        if (n > 0) {
            trip.getStartAddress().setLocation(new Gps(points[0], points[1], 0));
            trip.getEndAddress().setLocation(new Gps(points[2 * n - 2], points[2 * n - 1], 0));
        }
        trip.setNumberOfSamples(n);
        // Blocks until the save is done, so callers can read the trip as soon as this returns.
        triplog().saveTrip(trip).toBlocking().first();
        return trip;
    }

    /** The trip log, as the bottom menu opens it for the current car. */
    public static TriplogOverviewActivity openTriplog() {
        AccountSteps.tap(AccountSteps.openDashboard().findViewById(R.id.menuMyTripsImageView));
        return AccountSteps.follow(TriplogOverviewActivity.class);
    }

    /**
     * The trip log's row the test looks for, once the list has loaded; the days are opened with a
     * tap each, as the user opens them, until the row is there.
     */
    public static View overviewRow(TriplogOverviewActivity screen, Predicate<RecyclerView.ViewHolder> wanted) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.triplogRecyclerView);
        View[] found = new View[1];
        AccountSteps.waitFor(() -> {
            // The list is measured and laid out by hand at 8000 px tall on every pass. This
            // attaches newly loaded or expanded rows as children before they are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, list.getWidth(), 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (wanted.test(holder)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            // Not found yet: each pass taps one day header whose name is not selected and returns
            // false, so the next pass lays the list out again with that day's rows. A selected day
            // name marks a day that is already open.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (list.getChildViewHolder(row) instanceof DayViewHolder && !row.findViewById(R.id.dayNameTextView).isSelected()) {
                    AccountSteps.tap(row);
                    return false;
                }
            }
            // Nothing matched and no day is left to open: false keeps the wait polling while the
            // list may still be loading.
            return false;
        });
        // The assertion, not the wait, is what fails the test when no pass found the row.
        assertTrue("row not in the trip log", found[0] != null);
        return found[0];
    }

    /**
     * In the date picker the screen opened: the arrows tapped (their ids, in order), then the
     * month's day tapped and OK.
     */
    public static void pickDay(FragmentActivity screen, int day, int... arrows) {
        FragmentManager fragments = screen.getSupportFragmentManager();
        // The dialog's fragment can be present before its view is, so the wait needs both.
        AccountSteps.waitFor(() -> fragments.findFragmentByTag("calendar_dialog") != null && fragments.findFragmentByTag("calendar_dialog").getView() != null);
        View dialog = fragments.findFragmentByTag("calendar_dialog").getView();
        for (int arrow : arrows) {
            AccountSteps.tap(dialog.findViewById(arrow));
        }
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.list);
        View[] cell = new View[1];
        AccountSteps.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Days are matched by their shown number. A later match overwrites an earlier one,
                // so if the number appears twice, the last cell is tapped.
                if (((TextView) grid.getChildAt(i).findViewById(R.id.textDay)).getText().toString().equals(day + "")) {
                    cell[0] = grid.getChildAt(i);
                }
            }
            return cell[0] != null;
        });
        assertTrue("no day " + day + " in the picker", cell[0] != null);
        AccountSteps.tap(cell[0]);
        Button ok = (Button) dialog.findViewById(R.id.buttonPositive);
        // Confirms by its text that the positive button is the OK button before tapping it.
        assertEquals(screen.getString(R.string.dialog_ok), ok.getText().toString());
        AccountSteps.tap(ok);
    }
}
