/*
 * Holds an immutable position in two public final doubles, compared by value so that it can key
 * maps and sets.
 */
package com.bosch.mome.cdl.sdk.model.maps;

import com.google.gson.annotations.Expose;

/**
 * A position in degrees, the SDK's own counterpart of the maps library's LatLng.
 */
public class LatLng {
    @Expose
    public final double latitude;
    @Expose
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        LatLng that = (LatLng) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the bit-based hashCode below.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes both bit patterns as 31 times latitude bits plus longitude bits in 64 bits, then
        // folds the high half into the low half the way Long.hashCode does.
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
