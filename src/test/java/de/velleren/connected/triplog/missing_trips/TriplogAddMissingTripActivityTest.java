package de.velleren.connected.triplog.missing_trips;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import de.velleren.connected.AppProcessTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A missing trip fills the gap between two known mileages: its distance can't exceed the gap.
 */
@RunWith(AppProcessTestRunner.class)
public class TriplogAddMissingTripActivityTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void distanceStaysInsideTheMileageGap() {
        long start = 1500000000000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriplogAddMissingTripActivity.class)
                .putExtra("key_vehicle_id", "car-1")
                .putExtra("startTimestamp", start)
                .putExtra("endTimestamp", start + 3 * DAY)
                .putExtra("startMileage", 50000d)
                .putExtra("endMileage", 62345d);
        TriplogAddMissingTripActivity activity =
                Robolectric.buildActivity(TriplogAddMissingTripActivity.class, intent).setup().get();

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
    }
}
