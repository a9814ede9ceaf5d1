/* Stand-in for Google Play services' CircleOptions. */
package com.google.android.gms.maps.model;

public final class CircleOptions {

    public LatLng center;
    public double radius;
    public float strokeWidth = 10.0f;
    public int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
