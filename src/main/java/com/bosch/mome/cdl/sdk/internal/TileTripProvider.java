/*
 * Tile provider for a trip overlay: the constructor frames the trip on the map once through
 * GpsTools.moveCamera, and each getTile call has a GoogleTileGenerator render that tile and
 * returns it as PNG bytes.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.graphics.Bitmap;

import com.bosch.mome.cdl.sdk.api.ITile;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

import rx.Subscription;

public class TileTripProvider implements TileProvider {
    private GoogleTileGenerator tileGenerator;
    private Subscription subscription = null;

    public TileTripProvider(ITile iTile, MapView mapView, String tripUUID, Bitmap startImage, Bitmap endImage, double avg, boolean smallMap) {
        tileGenerator = new GoogleTileGenerator(iTile, tripUUID, startImage, endImage, avg);
        LatLngBounds.Builder builder = tileGenerator.buildBounds();
        LatLngBounds bounds = builder.build();
        // Framing is skipped when there is no map view or map; tiles are still served.
        if (mapView != null && mapView.getMap() != null) {
            if (smallMap) {
                // extend the bounds upwards by a sixth of their height
                double factor = (double) 1/ (double) 6;
                // E.g. a trip 0.06 degrees tall adds a point 0.01 degrees above its north-east
                // corner; the builder keeps its earlier points, so moveCamera frames both.
                double deltaUpwards = factor * Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
                builder.include(new LatLng(bounds.northeast.latitude + deltaUpwards, bounds.northeast.longitude));
            }
            GpsTools.moveCamera(mapView.getMap(), mapView, builder);
        }
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        LatLngBounds.Builder builder = tileGenerator.buildBounds();
        LatLngBounds bounds = builder.build();
        Bitmap image = tileGenerator.renderTile(new GoogleMapInfo(x, y, zoom));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the returned tile declares
        // TILE_DIM by TILE_DIM pixels.
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return new Tile(BaseTileGenerator.TILE_DIM, BaseTileGenerator.TILE_DIM, byteArray);
    }
}
