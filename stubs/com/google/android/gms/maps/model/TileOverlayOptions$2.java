/*
 * Stand-in for the wrapper through which Google Play services' map asks an overlay's tile provider
 * for its tiles (the decompiled callers build it by this name).
 */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions$2 implements TileProvider {

    private final TileOverlayOptions options;
    private final TileProvider provider;

    public TileOverlayOptions$2(TileOverlayOptions options, TileProvider provider) {
        this.options = options;
        this.provider = provider;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return provider.getTile(x, y, zoom);
    }
}
