/*
 * Top tile of the triplog tree: it has no parent, owns day tiles and sums their cost, kilometre
 * and time totals. The totals are copied from the days when setDays runs, so each day's trips must
 * be set first; later changes inside a day do not reach these totals.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

import java.util.LinkedList;
import java.util.List;

public class TriplogTileMonth extends TriplogTile {

    List<TriplogTile> days = new LinkedList<>();
    private double accumulatedPrice = 0;
    private double accumulatedMileage = 0;
    private long accumulatedTime = 0;

    public TriplogTileMonth() {
        super(null);
    }

    public double getAccumulatedPrice() {
        return accumulatedPrice;
    }

    public double getAccumulatedMileage() {
        return accumulatedMileage;
    }

    public long getAccumulatedTime() {
        return accumulatedTime;
    }

    @Override
    public int getSize() {
        // Example: an expanded month with 3 days, one of them expanded with 4 trips, gives 3 + 4 =
        // 7 rows.
        int size = isExpanded() ? days.size() : 0;
        for (TriplogTile day : days)
            size += day.getSize();
        return size;
    }

    @Override
    public void forceClose() {
        // Days are collapsed first, so no child rows stay counted in getSize once the month itself
        // closes.
        for (TriplogTile day : days)
            day.forceClose();

        setExpanded(false);
    }

    public List<TriplogTile> getDays() {
        return days;
    }

    public void setDays(List<TriplogTile> days) {
        // Every element must be a TriplogTileDay or the cast throws ClassCastException; the totals
        // add onto the existing values.
        for (TriplogTile day : days) {
            accumulatedMileage += ((TriplogTileDay) day).getAccumulatedMileage();
            accumulatedPrice += ((TriplogTileDay) day).getAccumulatedPrice();
            accumulatedTime += ((TriplogTileDay) day).getAccumulatedTime();
            day.setParent(this);
        }

        this.days = days;
    }

    /**
     * @return summed mileage of all TriplogTileTrip within this TriplogTileMonth
     */
    public int getMileage() {
        int mileage = 0;
        for (TriplogTile day : days) {
            mileage += ((TriplogTileDay) day).getMileage();
        }
        return mileage;
    }

    /**
     * Subtracts the day's totals as they stand at this call, then removes the day from the list.
     */
    public void removeDay(TriplogTileDay day) {
        accumulatedMileage -= day.getAccumulatedMileage();
        accumulatedPrice -= day.getAccumulatedPrice();
        accumulatedTime -= day.getAccumulatedTime();

        days.remove(day);
    }
}
