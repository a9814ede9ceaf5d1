/*
 * Holds only static helpers, so the single instance carries no state. The unit conversions in both
 * directions return their argument as it is. The real work is in rounding, the trip cost per 100
 * km and duration text, which picks plain minutes or hours:minutes and takes its unit text from
 * the app's string resources.
 */
package de.velleren.connected.utils;

import android.content.Context;

import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;

/**
 * Converts the SDK's values (meters, kilometers, liters, km/h, euros) into the units the user
 * sees, and back, and formats durations. The app shows metric units only (km, l, l/100 km,
 * km/h, €), so the conversions hand the value on unchanged; the callers still go through them
 * so that every displayed value passes one place.
 */
public final class LiveFormatter {

    /** Shown where a value is not known. */
    private static final String EMPTY_VALUE = "--";

    /**
     * getInstance always returns this one object; every method is static and reads no field of it.
     */
    private static final LiveFormatter INSTANCE = new LiveFormatter();

    private LiveFormatter() {
    }

    public static LiveFormatter getInstance() {
        return INSTANCE;
    }

    public static String getEmptyValue() {
        return EMPTY_VALUE;
    }

    /** Metric units only: the unit strings of costs follow the value. */
    public static boolean isImperial() {
        // The constant false means any branch a caller keeps for imperial units never runs.
        return false;
    }

    public static String getDistanceUnit() {
        return Unit.DISTANCE.toString();
    }

    /** The format of distances on the live screens: one decimal place. */
    public static Format getFormat() {
        return Format.SHORT;
    }

    // --- SDK unit -> user unit ---------------------------------------------------------------

    public static double convertDistance(double value) {
        return value;
    }

    public static double convertMeters(double meters) {
        return meters;
    }

    public static double convertSpeed(double kmh) {
        return kmh;
    }

    public static double convertConsumption(double litersPer100Km) {
        return litersPer100Km;
    }

    public static double convertCostPerAmount(double costPerLiter) {
        return costPerLiter;
    }

    public static double convertFuel(double liters) {
        return liters;
    }

    public static double convertVolume(double liters) {
        return liters;
    }

    public static double litersToUserUnit(double liters) {
        return liters;
    }

    public static double toUserDistance(double km) {
        return km;
    }

    public static double fromMileage(double meters) {
        return meters;
    }

    public static double identityB(double value) {
        return value;
    }

    public static double normalizeDistance(double value) {
        return value;
    }

    // --- user unit -> SDK unit ---------------------------------------------------------------

    public static double reverseDistance(double value) {
        return value;
    }

    public static double reverseSpeed(double value) {
        return value;
    }

    public static double reverseConsumption(double value) {
        return value;
    }

    public static double reverseCostPerAmount(double value) {
        return value;
    }

    public static double reverseVolume(double value) {
        return value;
    }

    public static double userUnitToLiters(double value) {
        return value;
    }

    public static double fromUserDistance(double value) {
        return value;
    }

    public static double toMileage(double meters) {
        return meters;
    }

    // --- numbers ----------------------------------------------------------------------------

    /** 1.2349 gives 1.23, 1.235 gives 1.24. */
    public static double roundToCents(double value) {
        // Math.round rounds halves towards positive infinity, so -0.125 gives -0.12. The double
        // product can also land just under a half: 1.005 * 100 is 100.49999999999999, which gives
        // 1.0.
        return Math.round(value * 100d) / 100d;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    // --- costs ------------------------------------------------------------------------------

    /** The trip's cost in euros, 0 when it has none. */
    public static double getTripCost(Trip trip) {
        CurrencyValue cost = trip.getAggregatedCosts();
        // A trip without aggregated costs counts as costing 0, not as unknown.
        return cost != null ? cost.getValue() : 0d;
    }

    /** The trip's cost per 100 km, 0 when the trip has no distance. */
    public static double getAverageCost(Trip trip) {
        DistanceValue distance = trip.getDistance();
        // The distance is read in kilometers, whatever unit it holds, and a missing distance
        // counts as 0 km.
        double km = distance != null ? distance.getValue(DistanceValue.Unit.KILOMETER) : 0d;
        // This check guards the division: 0 or negative km give 0 rather than infinity or NaN.
        // Otherwise, for example, 12 € over 80 km gives 12 / 80 * 100 = 15.
        if (km <= 0d) {
            return 0d;
        }
        return getTripCost(trip) / km * 100d;
    }

    // --- durations --------------------------------------------------------------------------

    /**
     * Below one hour the minutes ("42" "min"), from one hour on hours and minutes ("1:05" "h").
     * Negative durations count as 0.
     */
    public static LiveFormatterTimeResult formatMillis(long millis, Context context) {
        // Negative input is clamped to 0 before whole minutes are taken. toMinutes truncates, so
        // 59 min 59 s gives 59.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.max(0L, millis));
        if (minutes < 60) {
            // For example, 2,520,000 ms is 42 min, which gives "42" with the minutes unit.
            return new LiveFormatterTimeResult(String.valueOf(minutes), context.getString(R.string.unit_minutes));
        }
        // For example, 3,900,000 ms is 65 min: 65 / 60 = 1 hour and 65 % 60 = 5 minutes, padded to
        // "1:05". Locale.US keeps ASCII digits whatever the device locale.
        return new LiveFormatterTimeResult(String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60),
                context.getString(R.string.unit_duration));
    }

    public static LiveFormatterTimeResult formatTimestamp(Timestamp timestamp, Context context) {
        // A null timestamp throws a NullPointerException here.
        return formatMillis(timestamp.getMilliseconds(), context);
    }

    public static LiveFormatterTimeResult formatDuration(long millis, Context context) {
        return formatMillis(millis, context);
    }
}
