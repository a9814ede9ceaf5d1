/*
 * Stand-in for Google Play services' CameraUpdate: a camera target (a point and zoom, or bounds),
 * held as the move the map's delegate takes.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    public final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    public static final class Move {
        final LatLng target;
        final float zoom;
        final LatLngBounds bounds;

        Move(LatLng target, float zoom, LatLngBounds bounds) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
        }
    }
}
