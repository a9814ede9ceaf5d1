/*
 * Holds counts of trips per occasion (private, business, work) with their total and an emptiness
 * flag.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

public class TripsOccasionData {
    public final int businessTripsCount;
    public final int privateTripsCount;
    public final int workTripsCount;
    public final int total;
    public final boolean isEmpty;

    /**
     * total is taken as given and is not checked against the sum of the three counts; the
     * parameters start with the private count.
     */
    TripsOccasionData(int privateTripsCount, int businessTripsCount, int workTripsCount, int total, boolean isEmpty) {
        this.privateTripsCount = privateTripsCount;
        this.businessTripsCount = businessTripsCount;
        this.workTripsCount = workTripsCount;
        this.total = total;
        this.isEmpty = isEmpty;
    }

    @Override
    public String toString() {
        return "TripsOccasionData{" +
                "businessTripsCount=" + businessTripsCount +
                ", privateTripsCount=" + privateTripsCount +
                ", workTripsCount=" + workTripsCount +
                ", total=" + total +
                ", isEmpty=" + isEmpty +
                '}';
    }
}
