package de.velleren.connected.triplog.missing_trips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.triplog.TripSteps;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.triplog.overview.viewholders.MissingTripViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A missing trip fills the gap between two known mileages: its distance can't exceed the gap.
 */
@RunWith(AppProcessTestRunner.class)
public class TriplogAddMissingTripActivityTest {

    private static final long HOUR = 60L * 60 * 1000;

    @Test
    public void distanceStaysInsideTheMileageGap() {
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
            AccountSteps.logIn("driver@example.org", "Secret123");
            TripSteps.addCurrentCar();
            long now = System.currentTimeMillis();
            // two trips with 12.345 km between the first one's end and the next one's start
            TripSteps.storedTrip(now - 5 * HOUR, 30, 40, 50);
            TripSteps.storedTrip(now - 3 * HOUR, 30, 62.345, 70);
            // the trip log shows the gap as a missing trip, whose row opens the form
            TriplogOverviewActivity triplog = TripSteps.openTriplog();
            AccountSteps.tap(TripSteps.overviewRow(triplog, row -> row instanceof MissingTripViewHolder));
            Intent intent = shadowOf(triplog).getNextStartedActivityForResult().intent;
            assertEquals(TriplogAddMissingTripActivity.class.getName(), intent.getComponent().getClassName());
            TriplogAddMissingTripActivity activity = AccountSteps.open(TriplogAddMissingTripActivity.class, intent);

            // 0.1 km steps over the 12.345 km gap, plus the top step for the whole gap
            assertEquals(124, activity.seekBar.getMax());
            assertEquals(124, activity.seekBar.getProgress());

            // more than the gap is cut to the gap
            activity.distanceChangeEdit.setText("99");
            assertEquals("12.35", activity.distanceChangeEdit.getText().toString());
            assertEquals(123, activity.seekBar.getProgress());

            // typed distances move the bar in 0.1 km steps, cut down
            activity.distanceChangeEdit.setText("3.47");
            assertEquals(34, activity.seekBar.getProgress());
        } finally {
            backend.stop();
        }
    }
}
