/*
 * Holds the distance driven split into city, highway and overland parts, plus a flag marking that
 * there is no data.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

public class TripProfileData {
    public final double cityTripsDistance;
    public final double highwayTripsDistance;
    public final double overlandTripsDistance;
    public final boolean isEmpty;

    /**
     * The parameter order is highway, overland, city, which differs from the field order;
     * positional callers must match this order.
     */
    public TripProfileData(double highwayTripsDistance, double overlandTripsDistance, double cityTripsDistance, boolean isEmpty) {
        this.highwayTripsDistance = highwayTripsDistance;
        this.overlandTripsDistance = overlandTripsDistance;
        this.cityTripsDistance = cityTripsDistance;
        this.isEmpty = isEmpty;
    }

    @Override
    public String toString() {
        return "TripProfileData{" +
                "cityTripsDistance=" + cityTripsDistance +
                ", highwayTripsDistance=" + highwayTripsDistance +
                ", overlandTripsDistance=" + overlandTripsDistance +
                ", isEmpty=" + isEmpty +
                '}';
    }
}
