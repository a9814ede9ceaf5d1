/*
 * Holds driving and standing time both as formatted results and as raw seconds stored in floats,
 * plus the formatted total. The builder passes nulls and zeros when there were no trips.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

import de.velleren.connected.utils.LiveFormatterTimeResult;

public class SummaryData {
    public final LiveFormatterTimeResult drivingTime;
    public final LiveFormatterTimeResult standingTime;
    public final LiveFormatterTimeResult all;
    public final float driving;
    public final float standing;

    /**
     * The formatted total is the last parameter, after the two raw float values.
     */
    SummaryData(LiveFormatterTimeResult drivingTime, LiveFormatterTimeResult standingTime, float driving, float standing, LiveFormatterTimeResult all) {
        this.drivingTime = drivingTime;
        this.standingTime = standingTime;
        this.driving = driving;
        this.standing = standing;
        this.all = all;
    }

    @Override
    public String toString() {
        return "SummaryData{" +
                "all=" + all +
                ", drivingTime=" + drivingTime +
                ", standingTime=" + standingTime +
                ", driving=" + driving +
                ", standing=" + standing +
                '}';
    }
}
