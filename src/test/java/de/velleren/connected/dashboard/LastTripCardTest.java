/*
 * Drives the dashboard's last-trip card against a started backend with a logged-in account, a
 * current car and two stored trips, then checks the mileage field's bounds and the dismissal
 * through the card's views and the trip log. The earlier trip ends at 11990 and the last one runs
 * from 12000 to 12030, which sets the range a corrected end mileage must fall in. Card presence is
 * read from the adapter's item types, and the test takes type 3 as the last trip's card.
 */
package de.velleren.connected.dashboard;

import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static de.velleren.connected.triplog.TripSteps.currentCar;
import static de.velleren.connected.triplog.TripSteps.triplog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.viewholder.DashboardItem;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.triplog.TripSteps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard's card of the last trip lets the user correct the trip's end mileage, inside
 * the mileages the trip lies between, and dismiss the trip, whose card goes at once and stays out.
 */
@RunWith(AppProcessTestRunner.class)
public class LastTripCardTest {
    /**
     * One hour in milliseconds, used to date the stored trips back from the current time.
     */
    private static final long HOUR = 60L * 60 * 1000;

    /**
     * Item types of the dashboard adapter in list order, read straight from its items, so no
     * layout pass is needed before calling it.
     */
    private static List<Integer> types(DashboardActivity dashboard) {
        List<Integer> types = new ArrayList<>();
        for (DashboardItem item : ((DashboardAdapter) dashboard.recyclerView.getAdapter()).items) {
            types.add(item.type);
        }
        return types;
    }

    @Test
    public void correctsTheLastTripsMileageAndDismissesTheCard() {
        // Started outside the try and stopped in the finally, so a failing assertion still stops
        // the server.
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
            AccountSteps.logIn("driver@example.org", "Secret123");
            TripSteps.addCurrentCar();
            long now = System.currentTimeMillis();
            // The trip before the last one; its end at 11990 is the bound the last trip's end may
            // not go down to.
            TripSteps.storedTrip(now - 30 * HOUR, 30, 11950, 11990);
            Trip last = TripSteps.storedTrip(now - 2 * HOUR, 40, 12000, 12030);
            // The same number as the last trip's end in meters; the field treats it as the car's
            // latest mileage of 12030, the upper bound it falls back to below.
            SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(currentCar(), 12030000);

            DashboardActivity dashboard = open(DashboardActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
            // The edit control appears only once the dashboard has loaded its cards, so the field
            // is looked up after this wait.
            waitFor(() -> dashboard.findViewById(R.id.dashboardLastTripMileageEdit) != null);
            EditText mileage = (EditText) dashboard.findViewById(R.id.dashboardLastTripMileageEditText);
            assertEquals("12030", mileage.getText().toString());

            // above the car's latest mileage: the field goes back to it
            tap(dashboard.findViewById(R.id.dashboardLastTripMileageEdit));
            assertTrue(mileage.hasFocus());
            waitFor(() -> dashboard.mileageLayout.getVisibility() == View.VISIBLE);
            mileage.setText("13000");
            tap(dashboard.findViewById(R.id.dashboardLastTripMileageOk));
            assertEquals("12030", mileage.getText().toString());
            assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

            // at or below the previous trip's end: the field goes to it
            mileage.setText("11990");
            tap(dashboard.findViewById(R.id.dashboardLastTripMileageOk));
            assertEquals("11990", mileage.getText().toString());
            // 11990 was refused: the trip still ends at 12030000 m, that is 12030 km, compared
            // with half a meter of tolerance.
            assertEquals(12030000, triplog().getTripByUUIDSimple(last.getUserTripUUID()).getEndAddress().getMileage(DistanceValue.Unit.METER), 0.5);

            mileage.setText("12026");
            tap(dashboard.findViewById(R.id.dashboardLastTripMileageOk));
            // 12026 lies above 11990 and below 12030, so it is taken, the field closes and the
            // trip's end becomes 12026000 m.
            waitFor(() -> mileage.getVisibility() == View.GONE);
            assertEquals(View.GONE, mileage.getVisibility());
            assertEquals(12026000, triplog().getTripByUUIDSimple(last.getUserTripUUID()).getEndAddress().getMileage(DistanceValue.Unit.METER), 0.5);

            List<Integer> others = types(dashboard);
            // Integer.valueOf makes this remove(Object), dropping the first entry of type 3 rather
            // than the element at index 3; what remains is the list expected once the card is
            // dismissed.
            others.remove(Integer.valueOf(3));
            View close = dashboard.findViewById(R.id.dashboardLastTripClose);
            // The close button must be shown and have a size, so the tap below lands on a visible
            // view.
            assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
            tap(close);
            assertTrue(triplog().isTripDismissed(last));
            // the card goes at once, the others stay
            waitFor(() -> !types(dashboard).contains(3));
            assertEquals(others, types(dashboard));
            // and the dashboard, opened again, shows the other cards but not the dismissed trip's
            DashboardActivity again = open(DashboardActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
            waitFor(() -> types(again).containsAll(others));
            assertTrue(types(again).containsAll(others));
            assertFalse(types(again).contains(3));
        } finally {
            backend.stop();
        }
    }
}
