/*
 * Stand-in for Google Play services' TileOverlayOptions: the tile provider, and the provider as
 * the map calls it (a TileOverlayOptions$2).
 */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    public TileProvider tileProvider;
    public TileProvider wrappedTileProvider;
}
