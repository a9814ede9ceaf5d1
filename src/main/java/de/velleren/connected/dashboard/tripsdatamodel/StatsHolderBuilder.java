/*
 * Accumulates trip statistics in public mutable counters and in per-day arrays, then turns them
 * into GeneralData, SummaryData, TripsOccasionData and DailyFuelConsumptionData. Callers fill the
 * fields first and then call the build methods. No build method resets the counters, so repeated
 * builds read the same totals. The array length is fixed when the object is constructed.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

import android.content.Context;

import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;

final public class StatsHolderBuilder {
    public int tripCount;
    public long durationSeconds;
    public double distance;
    public double totalFuel;
    public double cityDistance;
    public double overlandDistance;
    public double highwayDistance;
    public int privateTripsCount;
    public int businessTripsCount;
    public int workTripsCount;
    public double maxSpeed;
    public double speedSum;
    public double totalCosts;
    /**
     * dailyFuel and dailyDistance share an index per day, and both have maxNumberOfDays entries.
     */
    public final float[] dailyFuel;
    public final float[] dailyDistance;
    private final boolean fuelConsumptionAvailable;
    public long drivingTimeSeconds;
    public long standingTimeSeconds;


    public StatsHolderBuilder(int maxNumberOfDays, boolean fuelConsumptionAvailable) {
        this.fuelConsumptionAvailable = fuelConsumptionAvailable;
        dailyFuel = new float[maxNumberOfDays];
        dailyDistance = new float[maxNumberOfDays];

    }

    /**
     * The average speed uses double division, so a tripCount of 0 does not throw. Averages are per
     * 100 distance units: for example, 6 fuel over 80 distance gives 7.5, and costs of 12 over 80
     * give 15.
     */
    public final GeneralData buildGeneralData(Context context) {
        return new GeneralData(LiveFormatter.formatMillis(durationSeconds, context),
                StringTools.convertAndFormat(distance, Unit.DISTANCE, Format.ROUND),
                StringTools.format(maxSpeed, Format.ROUND),
                StringTools.format(speedSum / tripCount, Format.ROUND),
                StringTools.format(totalFuel, Format.DEFAULT),
                StringTools.format(0 < distance ? (100.0 * totalFuel / distance) : 0, Format.DEFAULT),
                StringTools.format(totalCosts, Format.DEFAULT),
                StringTools.format(0 < distance ? (100 * totalCosts / distance) : 0, Format.DEFAULT),
                fuelConsumptionAvailable);

    }

    /**
     * With no trips, the formatted times are null and the raw values are 0. Otherwise seconds are
     * multiplied by 1000 as long values for formatMillis, and the total is driving time plus
     * standing time.
     */
    public final SummaryData buildSummaryData(Context context) {
        if (tripCount == 0) {
            return new SummaryData(null, null, 0, 0, null);
        }
        return new SummaryData(LiveFormatter.formatMillis(drivingTimeSeconds * 1000, context), LiveFormatter.formatMillis(standingTimeSeconds * 1000, context), drivingTimeSeconds, standingTimeSeconds, LiveFormatter.formatMillis((drivingTimeSeconds + standingTimeSeconds) * 1000, context));

    }

    /**
     * total is the sum of the three occasion counts and can differ from tripCount; isEmpty depends
     * on tripCount alone.
     */
    public final TripsOccasionData buildTripsOccasionData() {
        return new TripsOccasionData(privateTripsCount, businessTripsCount, workTripsCount, privateTripsCount + businessTripsCount + workTripsCount, tripCount == 0);
    }

    /**
     * The parameter shadows the field of the same name and decides availability here. Empty arrays
     * or unavailable fuel give an empty array; no trips give a null array.
     */
    public final DailyFuelConsumptionData buildDailyFuelConsumptionData(boolean fuelConsumptionAvailable) {
        if (dailyFuel.length == 0 || !fuelConsumptionAvailable) {
            return new DailyFuelConsumptionData(0, "", new float[0]);
        }

        if (tripCount == 0) {
            return new DailyFuelConsumptionData(0, "", null);
        }

        float[] dfc = new float[dailyFuel.length];
        float max = 0;
        for (int i = 0; i < dailyFuel.length; i++) {
            // A day counts only if both its distance and its fuel are positive. For example, 4.5
            // fuel over 60 distance gives 7.5.
            if (0 < dailyDistance[i] && 0 < dailyFuel[i]) {
                dfc[i] = dailyFuel[i] / dailyDistance[i] * 100;
                if (max < dfc[i])
                    max = dfc[i];
            }
        }
        // max starts at 0, so when no day qualifies, max is 0 and every entry of dfc stays 0.
        return new DailyFuelConsumptionData(max, StringTools.formatWithUnit(max, Unit.FUEL_SHORT, Format.ROUND), dfc);

    }
}
