/*
 * Groups the tiles of one day and keeps running totals of cost, kilometres and trip time over its
 * TriplogTileTrip children. setTrips builds these totals and makes this day the parent of each
 * child, removeTrip takes one trip's share back out, and a month copies the totals when its days
 * are set. getSize counts child rows only while the day is expanded.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;

import java.util.LinkedList;
import java.util.List;

public class TriplogTileDay extends TriplogTile {

    List<TriplogTile> trips = new LinkedList<>();
    private double accumulatedPrice = 0;
    private double accumulatedMileage = 0;
    private long accumulatedTime = 0;

    public TriplogTileDay(TriplogTile parent) {
        super(parent);
    }

    public double getAccumulatedMileage() {
        return accumulatedMileage;
    }

    public double getAccumulatedPrice() {
        return accumulatedPrice;
    }

    public long getAccumulatedTime() {
        return accumulatedTime;
    }

    @Override
    public int getSize() {
        // A collapsed day contributes no child rows and an expanded day with 4 trips contributes
        // 4; the day's own row is counted by its month.
        return isExpanded() ? trips.size() : 0;
    }

    @Override
    public void forceClose() {
        setExpanded(false);
    }

    public List<TriplogTile> getTrips() {
        return trips;
    }

    /**
     * Totals are added onto the current values, not reset, so a second call stacks the new list on
     * top. Refuel tiles get this day as parent but add nothing, and a missing cost counts as 0.
     * Example: trips of 12.5 km and 7.5 km give accumulatedMileage 20.0.
     */
    public void setTrips(List<TriplogTile> trips) {
        this.trips = trips;
        for (TriplogTile trip : trips) {
            if (trip instanceof TriplogTileTrip) {
                CurrencyValue aggregatedCosts = ((TriplogTileTrip) trip).getTrip().getAggregatedCosts();
                accumulatedPrice += (aggregatedCosts != null ? aggregatedCosts.getValue() : 0);
                accumulatedMileage += ((TriplogTileTrip) trip).getTrip().getDistance().getValue(DistanceValue.Unit.KILOMETER);
                accumulatedTime += ((TriplogTileTrip) trip).getTrip().getTripTime().getMilliseconds();
            }
            trip.setParent(this);
        }
    }

    /**
     * Subtracts the same three amounts setTrips added for this trip, then drops it from the list;
     * the trip's parent link is left as it was.
     */
    public void removeTrip(TriplogTileTrip trip) {
        CurrencyValue aggregatedCosts = trip.getTrip().getAggregatedCosts();
        if (aggregatedCosts != null)
            accumulatedPrice -= aggregatedCosts.getValue();
        accumulatedMileage -= trip.getTrip().getDistance().getValue(DistanceValue.Unit.KILOMETER);
        accumulatedTime -= trip.getTrip().getTripTime().getMilliseconds();
        trips.remove(trip);
    }

    /**
     * @return summed mileage of all TriplogTileTrip within this TriplogTileDay
     */
    public int getMileage() {
        // Sums the integer mileage set on each trip tile, which is kept apart from the kilometre
        // total built in setTrips.
        int mileage = 0;
        for (TriplogTile trip : trips) {
            if (trip instanceof TriplogTileTrip) {
                mileage += ((TriplogTileTrip) trip).getMileage();
            }
        }
        return mileage;
    }
}
