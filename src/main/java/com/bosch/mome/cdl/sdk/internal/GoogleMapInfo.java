/*
 * Holds the x, y and zoom of a Mercator map tile and converts them into the latitude and longitude
 * box the tile covers. mercatorLatitude projects a latitude onto the same degree scale that
 * GoogleTileGenerator uses to place points on a tile.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleMapInfo {
    int tileX;
    int tileY;
    int zoom;

    public GoogleMapInfo(int x, int y, int zoom) {
        this.tileX = x;
        this.tileY = y;
        this.zoom = zoom;
    }

    /**
     * Example for tile x 1, y 0, zoom 1: lonWidth 180 gives longitudes 0 to 180, and the projected
     * values 180 and 0 invert to latitudes of about 85.05 and 0, so minLat ends up as the northern
     * edge and maxLat as the southern one.
     */
    public final Bounds getBounds() {
        int worldCoordinateWidth = 360;
        int n = 1 << zoom;
        double lonWidth = (double) worldCoordinateWidth / n;
        double topLon = -180 + tileX * lonWidth;
        double maxLon = topLon + lonWidth;
        double minLat = 180 - (tileY / (double) n) * worldCoordinateWidth;
        double maxLat = 180 - ((tileY + 1) / (double) n) * worldCoordinateWidth;
        minLat = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(minLat))) - Math.PI / 2);
        maxLat = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(maxLat))) - Math.PI / 2);
        final LatLngBounds build = new LatLngBounds(new LatLng(maxLat, topLon), new LatLng(minLat, maxLon));
        return new Bounds(build.southwest.latitude, build.northeast.latitude, build.southwest.longitude, build.northeast.longitude);
    }

    public static double mercatorLatitude(double lat) {
        lat = Math.toRadians(90 + lat);
        lat = Math.tan(lat / 2);
        lat = Math.log(lat);
        lat = Math.toDegrees(lat);
        return lat;
    }
}
