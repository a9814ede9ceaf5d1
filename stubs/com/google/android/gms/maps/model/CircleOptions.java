/*
 * Stand-in for Google Play services' CircleOptions. ˎ is the stroke width and ˏ the fill colour,
 * as callers name them.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

    public LatLng center;
    public double radius;
    public float ˎ = 10.0f;
    public int ˏ;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
