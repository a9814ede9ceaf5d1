/*
 * Renders one map tile of a trip's track by giving BaseTileGenerator the geometry for this tile
 * scheme: the cache key, the tile's latitude and longitude box, the trip points inside it and the
 * pixel position of a GPS point. The constructor lets the base class set up iTile and the images,
 * then takes the pixel size from TILE_DIM. It then has the Dagger component inject
 * latLngConverter, which buildBounds relies on.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.graphics.Bitmap;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.DaggerGoogleMapComponent;
import com.bosch.mome.cdl.sdk.api.ITile;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dagger.maps.LatLngConverter;
import com.bosch.mome.cdl.sdk.model.misc.Converter;
import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import javax.inject.Inject;

public class GoogleTileGenerator extends BaseTileGenerator<GoogleMapInfo> {

    @Inject
    @LatLngConverter(1)
    Converter latLngConverter;
    private int tileSize = 0;

    @Override
    protected String getBaseKey(final GoogleMapInfo tile) {
        // Example: tile x 3, y 5, zoom 4 gives "3_5_4"; the zoom keeps equal x and y at different
        // zoom levels apart.
        return tile.tileX + "_" + tile.tileY + "_" + tile.zoom;
    }

    @Override
    public double[] pointOnTile(Gps point, GoogleMapInfo tile) {
        final int worldCoordinateWidth = 360;
        final int n = 1 << tile.zoom;
        double lonWidth = worldCoordinateWidth / (double) n;

        // Example for zoom 1, tile x 1, y 0: longitude 90 gives 270 / 180 - 1 = 0.5, and latitude
        // 0 projects to 0, giving 180 * 2 / 360 - 0 = 1, so the point sits at mid-width on the
        // bottom edge.
        double tileLon = (point.getLongitude() + 180.) / lonWidth - tile.tileX;
        final int worldCoordinateHeight = 360;
        double phiMax = GoogleMapInfo.mercatorLatitude(point.getLatitude());
        double tileLat = (worldCoordinateHeight / 2. - phiMax) * n / worldCoordinateHeight - tile.tileY;

        return new double[]{tileLon * tileSize, tileLat * tileSize};
    }

    @Override
    public Bounds getBounds(GoogleMapInfo tile) {
        return tile.getBounds();
    }

    @Override
    protected List<List<Gps>> getPoints(GoogleMapInfo tile) {
        final Bounds bounds = tile.getBounds();
        return iTile.getPointsIn(bounds);
    }

    @Override
    protected int getX(GoogleMapInfo tile) {
        return tile.tileX;
    }

    @Override
    protected int getY(GoogleMapInfo tile) {
        return tile.tileY;
    }

    @Override
    protected int getZoom(GoogleMapInfo tile) {
        return tile.zoom;
    }

    @Override
    protected String ident(GoogleMapInfo info) {
        return "x: " + info.tileX + " y: " + info.tileY;
    }

    @Override
    public Bitmap processBitmap(GoogleMapInfo tile) {
        return super.processBitmap(tile);
    }

    public GoogleTileGenerator(ITile iTile, String tripUUID, Bitmap startImage, Bitmap endImage, double avg) {
        super(iTile, tripUUID, startImage, endImage, avg);
        this.tileSize = TILE_DIM;

        DaggerGoogleMapComponent.Builder builder = DaggerGoogleMapComponent.builder();
        builder.utilsComponent = SDK.getComponent(UtilsComponent.class);
        builder.garageComponent = SDK.getComponent(GarageComponent.class);
        builder.build().inject(this);
    }

    public final LatLngBounds.Builder buildBounds() {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each corner is converted by latLngConverter into a Maps LatLng, and the builder is
        // returned unbuilt; LatLngBounds.Builder.build throws IllegalStateException if no corner
        // was included.
        for (final Gps point : iTile.getCorners(false)) {
            builder.include((LatLng) latLngConverter.convert(point.getLatLng()));
        }
        return builder;
    }

    public final Bitmap renderTile(GoogleMapInfo tile) {
        // Calls the base implementation directly, so a subclass that overrides processBitmap does
        // not change what this returns.
        return super.processBitmap(tile);
    }
}
