/*
 * Runs the trip log's screens end to end in the app process, against a local backend. Before every
 * test a fresh account logs in with a current car and a device account, and the backend is stopped
 * after every test. Trips are stored through TripSteps, and screens are opened from the intents
 * the previous screen started. A screen started for a result is opened with openForResult; when it
 * finishes, returnResult feeds its result back to the caller, as on a device. Outcomes are checked
 * in the SDK's trip and refuel stores after the screens have saved them.
 */
package de.velleren.connected.triplog;

import static de.velleren.connected.login.AccountSteps.confirmDialog;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.triplog.TripSteps.triplog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.CDMap;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.sync.manager.FuelSyncManager;
import com.google.android.gms.maps.GoogleMap;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.triplog.fuelbook.viewholders.FuelbookRefuelingViewHolder;
import de.velleren.connected.triplog.overview.viewholders.TripViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The trip log's screens as the user works them, in a logged-in app with a car in the garage and
 * its trips in the local database (stored through the SDK's trip log).
 */
@RunWith(AppProcessTestRunner.class)
public class TriplogScreensTest {
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Secret123";
    /**
     * One hour in milliseconds, 3600000. The long literal keeps products such as 100 * 24 * HOUR
     * from overflowing int.
     */
    private static final long HOUR = 60L * 60 * 1000;

    private BackendServer backend;

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, MAIL, PASSWORD);
        AccountSteps.logIn(MAIL, PASSWORD);
        TripSteps.addCurrentCar();
        TripSteps.addGoogleAccount();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the screen the caller started for a result, lets the test work it, hands its result back. */
    private static <T extends Activity> T openForResult(Activity caller, Class<T> screen) {
        // peek leaves the request queued, so returnResult later takes the same request with
        // getNext. Every openForResult must be paired with a returnResult before the caller's next
        // one, or the old request is peeked again.
        ShadowActivity.IntentForResult request = shadowOf(caller).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return open(screen, request.intent);
    }

    private static void returnResult(Activity caller, Activity screen) {
        // Waits for the screen to finish, so its result code and data have been set.
        waitFor(screen::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Delivers the screen's result to the caller against the intent it was started with, as
        // the platform does when the screen closes.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The trip log, and there the trip's row tapped: its details. */
    private static TripDetailsActivity openDetails(Trip trip) {
        TriplogOverviewActivity triplog = TripSteps.openTriplog();
        // Matches the row by the trip's UUID, so any other trips in the list are passed over.
        tap(TripSteps.overviewRow(triplog, row -> row instanceof TripViewHolder
                && ((TripViewHolder) row).tile.getTrip().getUserTripUUID().equals(trip.getUserTripUUID())));
        return openForResult(triplog, TripDetailsActivity.class);
    }

    /**
     * The user classifies a trip, corrects its end address and end mileage, and keeps it on
     * back; then deletes it after confirming.
     */
    @Test
    public void classifiesEditsAndDeletesATrip() {
        long start = System.currentTimeMillis() - 3 * HOUR;
        // A 40-minute trip three hours ago, from 12000 to 12030 km, with no GPS points.
        Trip trip = TripSteps.storedTrip(start, 40, 12000, 12030);

        TripDetailsActivity screen = openDetails(trip);
        tap(screen.businessRadioButton);
        tap(screen.toolbarRightIcon);
        TripDestinationActivity edit = openForResult(screen, TripDestinationActivity.class);
        // The editor opens with the stored end mileage, 12030000 m, shown as 12030.
        assertEquals("12030", edit.changeEndMileageView.getText().toString());
        edit.changeEndDestinationView.setText("Office");
        edit.changeEndMileageView.setText("12025");
        tap(edit.findViewById(R.id.toolbarRightIcon));
        // The new address and mileage reach the details screen through this result; the store is
        // read only after back has closed it.
        returnResult(screen, edit);
        screen.onBackPressed();
        waitFor(screen::isFinishing);

        Trip stored = triplog().getTripByUUIDSimple(trip.getUserTripUUID());
        assertEquals(TripType.BUSINESS.ordinal(), stored.getOccasion());
        assertEquals("Office", stored.getEndAddress().getLocationName());
        // The entered 12025 km is stored as 12025000 m; the 0.5 tolerance allows for
        // floating-point rounding.
        assertEquals(12025000, stored.getEndAddress().getMileage(DistanceValue.Unit.METER), 0.5);

        screen = openDetails(trip);
        tap(screen.findViewById(R.id.tripDelete));
        confirmDialog(screen);
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // After confirming, the trip is gone from the store: the lookup by UUID gives null.
        assertNull(triplog().getTripByUUIDSimple(trip.getUserTripUUID()));
    }

    /**
     * The rule for mileages: an edited mileage stays between the trips before and after (the
     * start at or above the one before's end, the end at or below the next one's start), and the
     * end not below the start.
     */
    @Test
    public void editedMileageStaysBetweenTheNeighbouringTrips() {
        // Three trips two hours apart. The one before ends at 11990 km and the one after starts at
        // 12100 km; these bound the middle trip's mileages.
        long now = System.currentTimeMillis();
        TripSteps.storedTrip(now - 5 * HOUR, 30, 11950, 11990);
        Trip trip = TripSteps.storedTrip(now - 3 * HOUR, 30, 12000, 12030);
        TripSteps.storedTrip(now - HOUR, 30, 12100, 12120);
        TripDetailsActivity screen = openDetails(trip);
        tap(screen.toolbarRightIcon);
        TripDestinationActivity edit = openForResult(screen, TripDestinationActivity.class);
        View ok = edit.findViewById(R.id.toolbarRightIcon);

        edit.changeStartMileageView.setText("11980");
        tap(ok);
        // 11980 is below the earlier trip's end of 11990, so the start field shows the too-low
        // error and the screen stays open.
        assertEquals(View.VISIBLE, edit.changeStartMileageError.getVisibility());
        assertEquals(edit.getString(R.string.triplog_mileage_too_low), edit.changeStartMileageError.getText().toString());

        edit.changeStartMileageView.setText("11990");
        edit.changeEndMileageView.setText("12110");
        tap(ok);
        // 11990 equals the earlier end and passes, but 12110 is above the next trip's start of
        // 12100, so now the end field shows its error.
        assertEquals(View.GONE, edit.changeStartMileageError.getVisibility());
        assertEquals(edit.getString(R.string.triplog_mileage_too_high), edit.changeEndMileageError.getText().toString());

        edit.changeEndMileageView.setText("11995");
        edit.changeStartMileageView.setText("12005");
        tap(ok);
        // Start 12005 and end 11995 each lie between the neighbours, but the end is below the
        // start. This case is reported by a toast, not a field error, and the screen stays open.
        assertEquals(edit.getString(R.string.triplog_end_mileage_lower_than_start_mileage), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        edit.changeEndMileageView.setText("12100");
        tap(ok);
        // 12005 to 12100 passes, because the end may equal the next trip's start. The screen
        // finishes with both mileages, in km, in its result.
        assertTrue(edit.isFinishing());
        assertEquals(12005, shadowOf(edit).getResultIntent().getDoubleExtra("number_content_key", -1), 1e-9);
        assertEquals(12100, shadowOf(edit).getResultIntent().getDoubleExtra("end_number_content_key", -1), 1e-9);
    }

    /** The note editor writes the trip's note, and deletes it again after confirming. */
    @Test
    public void writesAndDeletesATripNote() {
        Trip trip = TripSteps.storedTrip(System.currentTimeMillis() - 3 * HOUR, 20, 500, 510);

        TripDetailsActivity screen = openDetails(trip);
        tap(screen.addNoteView);
        TripEditNoteActivity note = openForResult(screen, TripEditNoteActivity.class);
        ((EditText) note.findViewById(R.id.triplogNoteEdit)).setText("Customer visit");
        tap(note.findViewById(R.id.toolbarRightIcon));
        returnResult(screen, note);
        // The note is shown as soon as the result arrives; the stored trip is checked only after
        // back.
        assertEquals("Customer visit", screen.addNoteView.getText().toString());
        screen.onBackPressed();
        waitFor(screen::isFinishing);
        assertEquals("Customer visit", triplog().getTripByUUIDSimple(trip.getUserTripUUID()).getNote());

        screen = openDetails(trip);
        tap(screen.noteEditView);
        note = openForResult(screen, TripEditNoteActivity.class);
        assertEquals("Customer visit", ((EditText) note.findViewById(R.id.triplogNoteEdit)).getText().toString());
        tap(note.findViewById(R.id.toolbarDelete));
        confirmDialog(note);
        returnResult(screen, note);
        screen.onBackPressed();
        waitFor(screen::isFinishing);
        // A deleted note is stored as the empty string, not as null.
        assertEquals("", triplog().getTripByUUIDSimple(trip.getUserTripUUID()).getNote());
    }

    /**
     * A refuel is recorded with liters and cost, shown, edited and deleted; once it is on
     * the server, the server's fuel price is what a new refuel starts with.
     */
    @Test
    public void recordsShowsEditsAndDeletesARefuel() {
        RefuelProvider refuels = SDK.getComponent(RefuelComponent.class).provide();
        // the last trip, months ago, ended at a fraction of a km
        TripSteps.storedTrip(System.currentTimeMillis() - 100 * 24 * HOUR, 30, 20400, 20436.4);
        // the trip log's refuels, and there the add button
        TriplogOverviewActivity triplog = TripSteps.openTriplog();
        // The gas filter may not be present yet when the overview opens, so it is waited for
        // before the tap.
        waitFor(() -> triplog.findViewById(R.id.filterGasTextView) != null);
        tap(triplog.findViewById(R.id.filterGasTextView));
        tap(triplog.findViewById(R.id.triplogAddRefuel));
        RefuelEditActivity edit = openForResult(triplog, RefuelEditActivity.class);
        // the first of the month before, a day without trips, from the date picker
        tap(edit.dateEdit);
        // One tap on the left arrow moves the picker back a month before day 1 is chosen.
        TripSteps.pickDay(edit, 1, R.id.imageArrowLeft);
        edit.amountOfLitersEdit.setText("40");
        // Focus moves to the cost field before its text is set, as it would for a user typing
        // there.
        edit.costEdit.requestFocus();
        edit.costEdit.setText("60");
        tap(edit.toolbarRightIcon);
        waitFor(edit::isFinishing);
        // Once saved, the cost field shows two decimals and the currency sign.
        assertEquals("60.00 €", edit.costEdit.getText().toString());
        assertEquals(1, refuels.getRefuelings().size());
        Refueling saved = refuels.getRefuelings().get(0);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Both dates are compared as year-month-day through %tF, so the refuel's time of day does
        // not matter.
        assertEquals(String.format("%tF", first), String.format("%tF", saved.getTimestamp().getMilliseconds()));
        // With no trip on that day, the refuel takes the last trip's end mileage, 20436.4 km,
        // unrounded.
        assertEquals(20436.4, saved.getMileage(), 1e-6);
        assertEquals(40, saved.getLiters(), 1e-6);
        assertEquals(60, saved.getCost(), 1e-6);
        // The price is derived: 60 / 40 = 1.5.
        assertEquals(1.5f, saved.getCostsPerLiter(), 1e-6f);
        // synced as it is, it stays one refuel
        new FuelSyncManager(RuntimeEnvironment.getApplication(), refuels).sync().toBlocking().last();
        assertEquals(1, refuels.getRefuelings().size());

        returnResult(triplog, edit);
        tap(TripSteps.overviewRow(triplog, row -> row instanceof FuelbookRefuelingViewHolder));
        RefuelDetailsActivity details = openForResult(triplog, RefuelDetailsActivity.class);
        tap(details.mToolbarRightIcon);
        edit = openForResult(details, RefuelEditActivity.class);
        edit.costEdit.setText("64");
        tap(edit.toolbarRightIcon);
        returnResult(details, edit);
        assertEquals(1, refuels.getRefuelings().size());
        assertEquals(64, refuels.getRefuelings().get(0).getCost(), 1e-6);
        // The edit keeps the 40 liters and recomputes the price: 64 / 40 = 1.6.
        assertEquals(1.6f, refuels.getRefuelings().get(0).getCostsPerLiter(), 1e-6f);

        // the sync sends it to the server, whose median price a new refuel then starts with
        new FuelSyncManager(RuntimeEnvironment.getApplication(), refuels).sync().toBlocking().last();
        tap(triplog.findViewById(R.id.triplogAddRefuel));
        RefuelEditActivity next = openForResult(triplog, RefuelEditActivity.class);
        // The server's price arrives asynchronously, so the test waits until the price is
        // non-zero.
        waitFor(() -> next.refueling.getCostsPerLiter() > 0);
        assertEquals(1.6f, next.refueling.getCostsPerLiter(), 1e-6f);
        // an amount typed with that price gives the cost, in its currency
        next.amountOfLitersEdit.setText("30");
        // 30 liters at 1.6 gives a cost of 48.00.
        assertEquals("48.00 €", next.costEdit.getText().toString());
        // Closed without saving, but its result is still handed back, so the next openForResult on
        // the overview does not peek this stale request.
        next.finish();
        returnResult(triplog, next);

        // The details screen is still open from before, so its edit button opens the same refuel
        // again, this time to delete it.
        tap(details.mToolbarRightIcon);
        edit = openForResult(details, RefuelEditActivity.class);
        tap(edit.findViewById(R.id.fuelDetele));
        confirmDialog(edit);
        assertTrue(edit.isFinishing());
        // A deleted refuel stays in the list, marked as deleted.
        assertTrue(refuels.getRefuelings().get(0).isDeleted());
    }

    /**
     * Refuels with a car the app added: a new refuel takes the day's mileage as far as the trips tell
     * it (fixed on a day without trips) or the one entered. Three refuels of one day stay three,
     * each with its mileage and the server's price.
     */
    @Test
    public void refuelsOfOneDayKeepTheirMileages() {
        RefuelProvider refuels = SDK.getComponent(RefuelComponent.class).provide();
        // another phone's refuel gives the server its price
        Refueling other = new Refueling();
        other.setLiters(40);
        other.setCost(60);
        // Posted through the web service directly, not stored on this device, so the price seen
        // later comes from the server: 60 / 40 = 1.5.
        refuels.refuelManager.webService.postRefueling(other).toBlocking().first();
        String car = TripSteps.identifiedCar("WAUZZZ8K9DA000001");
        Calendar day = Calendar.getInstance();
        // Midnight at the start of today; the milliseconds field is left as it was.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // A trip yesterday from 19:00 to 19:30, ending at 20030 km.
        TripSteps.storedTrip(car, day.getTimeInMillis() - 5 * HOUR, 30, 19950, 20030);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), RefuelEditActivity.class).putExtra("key_vehicle_id", car);

        // Per round, the mileage the screen must offer and the one the user types, or null for
        // none. In round 0 today has no trip, so the last end, 20030, is offered. From round 1,
        // today's trip ending at 20150 km is known.
        String[] offered = {"20,030 km", "20,150 km", "20,150 km"};
        String[] entered = {null, "20080", null};
        for (int i = 0; i < 3; i++) {
            if (i == 1) { // a trip that day
                TripSteps.storedTrip(car, day.getTimeInMillis() + 8 * HOUR, 60, 20030, 20150);
            }
            RefuelEditActivity edit = open(RefuelEditActivity.class, add);
            waitFor(() -> edit.refueling.getCostsPerLiter() > 0);
            assertEquals(1.5f, edit.refueling.getCostsPerLiter(), 1e-6f);
            assertEquals(offered[i], edit.mileageEdit.getText().toString());
            // The field is editable from the second round on, once today has a trip.
            assertEquals(i > 0, edit.mileageEdit.isEnabled());
            if (entered[i] != null) {
                // a mileage beyond the day's trips is cleared when the field is left, and a toast says why
                edit.mileageEdit.requestFocus();
                // 20500 is above today's range of 20030 to 20150 km.
                edit.mileageEdit.setText("20500");
                edit.amountOfLitersEdit.requestFocus();
                assertEquals("", edit.mileageEdit.getText().toString());
                // The range goes into the toast through the string's format arguments, as 20030.0
                // and 20150.0.
                assertEquals(String.format(edit.getString(R.string.last_trip_mileage_in_range_error), 20030.0, 20150.0),
                        ShadowToast.getTextOfLatestToast());
                // left empty, it says nothing
                int toasts = ShadowToast.shownToastCount();
                edit.mileageEdit.requestFocus();
                edit.amountOfLitersEdit.requestFocus();
                assertEquals(toasts, ShadowToast.shownToastCount());
                edit.mileageEdit.setText(entered[i]);
            }
            // 20 liters at the server's price of 1.5 gives a cost of 30 for each refuel.
            edit.amountOfLitersEdit.setText("20");
            tap(edit.toolbarRightIcon);
            waitFor(edit::isFinishing);
        }
        List<String> kept = new ArrayList<>();
        for (Refueling refuel : refuels.getRefuelings()) {
            kept.add(Math.round(refuel.getMileage()) + " km: " + refuel.getCost());
        }
        Collections.sort(kept);
        // Sorting makes the check independent of store order. Three distinct entries show that no
        // refuel of the day replaced another.
        assertEquals("[20030 km: 30.0, 20080 km: 30.0, 20150 km: 30.0]", kept.toString());
    }

    /**
     * A refuel on the day of the car's only trip is offered the mileage that trip ended at.
     */
    @Test
    public void refuelOnTheOnlyTripsDayOffersItsEndMileage() {
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // A trip today from 08:00 to 09:00, ending at 20030 km, is the current car's only trip.
        TripSteps.storedTrip(day.getTimeInMillis() + 8 * HOUR, 60, 19950, 20030);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), RefuelEditActivity.class)
                .putExtra("key_vehicle_id", TripSteps.currentCar());
        RefuelEditActivity edit = open(RefuelEditActivity.class, add);
        assertEquals("20,030 km", edit.mileageEdit.getText().toString());
    }

    /**
     * A tap on the details' small map opens the full map, which draws the trip's route between
     * its corners, from the stored samples.
     */
    @Test
    public void showsATripOnTheMap() {
        // Four points spanning latitudes 48.10 to 48.16 and longitudes 11.50 to 11.60.
        Trip trip = TripSteps.storedTrip(System.currentTimeMillis() - 3 * HOUR, 30, 100, 120,
                48.10, 11.50, 48.12, 11.55, 48.15, 11.58, 48.16, 11.60);
        CDMap small = (CDMap) openDetails(trip).getSupportFragmentManager().findFragmentById(R.id.cdMap);
        // The small map counts as ready once it has camera bounds.
        waitFor(() -> small.mapView.getMap().cameraBounds != null);
        assertEquals("nothing opens by itself", TripDetailsActivity.class.getName(), AccountSteps.nextStarted().getComponent().getClassName());
        tap(small.mapView);
        Intent intent = AccountSteps.nextStarted();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        MapActivity screen = open(MapActivity.class, intent);
        CDMap map = (CDMap) screen.getSupportFragmentManager().findFragmentById(R.id.cdMap);
        GoogleMap drawn = map.mapView.getMap();
        // Drawing is asynchronous; the route arrives as one tile overlay.
        waitFor(() -> !drawn.tileOverlays.isEmpty());
        assertEquals(1, drawn.tileOverlays.size());
        // The south-west latitude is the smallest of the points, 48.10, and the north-east
        // longitude the largest, 11.60.
        assertEquals(48.10, drawn.cameraBounds.southwest.latitude, 1e-6);
        assertEquals(11.60, drawn.cameraBounds.northeast.longitude, 1e-6);
        assertTrue(map.isVisible());
    }
}
