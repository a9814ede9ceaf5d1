/*
 * Holds a gap row as a child of a parent TriplogTile, with start and end times and mileages fixed
 * once in the constructor. Its tree behaviour is that of a leaf: a size of 1, never expanded,
 * nothing to close.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

/**
 * Leaf row for a gap between two trips: the mileage rose between the end of one trip and the
 * start of the next, so a trip was not recorded. Times in epoch milliseconds, mileages in meters.
 */
public class TriplogTileMissing extends TriplogTile {

    private final long startTimestamp;
    private final long endTimestamp;
    private final double startMileage;
    private final double endMileage;

    public TriplogTileMissing(TriplogTile parent, long startTimestamp, long endTimestamp, double startMileage,
                              double endMileage) {
        super(parent);
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.startMileage = startMileage;
        this.endMileage = endMileage;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public double getStartMileage() {
        return startMileage;
    }

    public double getEndMileage() {
        return endMileage;
    }

    /**
     * The distance not recorded, in meters.
     */
    public double getMileage() {
        // End minus start, e.g. 120500.0 - 120000.0 gives 500.0; the result is negative if the end
        // value is lower, since nothing here orders the two.
        return endMileage - startMileage;
    }

    @Override
    public int getSize() {
        // Counts only this row, as the tile has no children.
        return 1;
    }

    @Override
    public boolean isExpanded() {
        // Always false, since the tile has nothing below it to show.
        return false;
    }

    @Override
    public void forceClose() {
    }
}
