package de.velleren.connected.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveFormatterTest {

    @Test
    public void durationsBelowAnHourInMinutesAboveInHoursAndMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        LiveFormatterTimeResult minutes = LiveFormatter.formatMillis(42 * 60_000L + 59_000L, app);
        assertEquals("42", minutes.value);
        assertEquals("min", minutes.unit);
        LiveFormatterTimeResult hours = LiveFormatter.formatMillis(65 * 60_000L, app);
        assertEquals("1:05 h", hours.toString());
        assertEquals("0", LiveFormatter.formatMillis(-5_000L, app).value);
    }

    @Test
    public void averageCostPer100KmAndCents() {
        Trip trip = new Trip("vehicle-1");
        trip.setAggregatedCosts(new CurrencyValue(12.0, "EUR"));
        trip.setDistance(new DistanceValue(80.0, DistanceValue.Unit.KILOMETER));
        assertEquals(15.0, LiveFormatter.getAverageCost(trip), 1e-9);
        trip.setDistance(new DistanceValue(0.0, DistanceValue.Unit.KILOMETER));
        assertEquals(0.0, LiveFormatter.getAverageCost(trip), 0.0);
        assertEquals(1.24, LiveFormatter.roundToCents(1.235f), 1e-9);
    }
}
