/*
 * Stand-in for Google Play services' PolygonOptions. ˎ holds the points, ˊ is the stroke width
 * and ˏ the fill colour, as callers name them.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    public final List<LatLng> ˎ = new ArrayList<>();
    public float ˊ = 10.0f;
    public int ˏ;
}
