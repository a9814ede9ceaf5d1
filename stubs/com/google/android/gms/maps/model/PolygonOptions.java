/* Stand-in for Google Play services' PolygonOptions. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    public final List<LatLng> points = new ArrayList<>();
    public float strokeWidth = 10.0f;
    public int fillColor;
}
