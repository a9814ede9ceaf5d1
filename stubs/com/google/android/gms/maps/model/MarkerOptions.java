/* Stand-in for Google Play services' MarkerOptions. ˎ is the position, ˊ the icon, as callers name them. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public LatLng ˎ;
    public BitmapDescriptor ˊ;

    public MarkerOptions position(LatLng position) {
        ˎ = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        ˊ = icon;
        return this;
    }
}
