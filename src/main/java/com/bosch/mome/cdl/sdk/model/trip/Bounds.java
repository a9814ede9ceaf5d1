/*
 * Holds an immutable rectangle given by its four edges, each read back unchanged through a getter.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.google.gson.annotations.Expose;

/**
 * A latitude/longitude rectangle on the map, in degrees.
 */
public class Bounds {
    @Expose
    private double south;

    @Expose
    private double north;

    @Expose
    private double west;

    @Expose
    private double east;

    /**
     * Arguments come in south, north, west, east order, not as corner pairs; nothing checks that
     * south is at most north or that west is at most east, and a swap of two doubles compiles
     * unnoticed.
     */
    public Bounds(double south, double north, double west, double east) {
        this.south = south;
        this.north = north;
        this.west = west;
        this.east = east;
    }

    public double getSouth() {
        return south;
    }

    public double getNorth() {
        return north;
    }

    public double getWest() {
        return west;
    }

    public double getEast() {
        return east;
    }
}
