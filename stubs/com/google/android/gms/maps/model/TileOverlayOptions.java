/*
 * Stand-in for Google Play services' TileOverlayOptions. ˎ is the tile provider and ˋ the
 * provider as the map calls it (a TileOverlayOptions$2), as callers name them.
 */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    public TileProvider ˎ;
    public TileProvider ˋ;
}
