/*
 * Carries trip totals already formatted as display strings, together with the formatted duration
 * and a flag for whether fuel figures apply. StatsHolderBuilder.buildGeneralData fills it from its
 * accumulated counters.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

import de.velleren.connected.utils.LiveFormatterTimeResult;

public class GeneralData {
    /**
     * Fuel per 100 distance units; it is formatted from 0 when the distance is not positive.
     */
    public final String averageConsumption;
    public final LiveFormatterTimeResult duration;
    public final String distance;
    public final String maxSpeed;
    public final String averageSpeed;
    public final String totalConsumption;
    public final String totalCosts;
    /**
     * Costs per 100 distance units; it is 0 when there is no distance.
     */
    public final String averageCosts;
    public final boolean fuelConsumptionAvailable;

    /**
     * The parameter order differs from the field order: averageConsumption comes sixth, after
     * totalConsumption, so positional callers must follow this list.
     */
    GeneralData(LiveFormatterTimeResult duration, String distance, String maxSpeed, String averageSpeed, String totalConsumption, String averageConsumption, String totalCosts, String averageCosts, boolean fuelConsumptionAvailable) {
        this.duration = duration;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.averageSpeed = averageSpeed;
        this.totalConsumption = totalConsumption;
        this.averageConsumption = averageConsumption;
        this.totalCosts = totalCosts;
        this.averageCosts = averageCosts;
        this.fuelConsumptionAvailable = fuelConsumptionAvailable;
    }

    /**
     * String fields are printed in single quotes; duration uses its own toString.
     */
    @Override
    public String toString() {
        return "GeneralData{" +
                "averageConsumption='" + averageConsumption + '\'' +
                ", duration=" + duration +
                ", distance='" + distance + '\'' +
                ", maxSpeed='" + maxSpeed + '\'' +
                ", averageSpeed='" + averageSpeed + '\'' +
                ", totalConsumption='" + totalConsumption + '\'' +
                ", totalCosts='" + totalCosts + '\'' +
                ", averageCosts='" + averageCosts + '\'' +
                ", fuelConsumptionAvailable=" + fuelConsumptionAvailable +
                '}';
    }
}
