/*
 * Holds per-day fuel consumption values together with their maximum as a number and as formatted
 * text. Depending on the builder's case, the array may be empty or null.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

import java.util.Arrays;

public class DailyFuelConsumptionData {
    public final float maxFuelConsumption;
    public final String maxFuelConsumptionText;
    /**
     * Per day, fuel per 100 distance units; a day is 0 unless it had both distance and fuel.
     */
    public final float[] dailyFuelConsumption;

    /**
     * Stores the given array reference itself, so later writes to that array show through here.
     */
    DailyFuelConsumptionData(float maxFuelConsumption, String maxFuelConsumptionText, float[] dailyFuelConsumption) {
        this.maxFuelConsumption = maxFuelConsumption;
        this.maxFuelConsumptionText = maxFuelConsumptionText;
        this.dailyFuelConsumption = dailyFuelConsumption;
    }

    @Override
    public String toString() {
        return "DailyFuelConsumptionData{" +
                "dailyFuelConsumption=" + Arrays.toString(dailyFuelConsumption) +
                ", maxFuelConsumption=" + maxFuelConsumption +
                ", maxFuelConsumptionText='" + maxFuelConsumptionText + '\'' +
                '}';
    }
}
