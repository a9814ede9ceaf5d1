/* Stand-in for Google Play services' CameraUpdateFactory. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(new CameraUpdate.Move(target, zoom, null));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds) {
        return new CameraUpdate(new CameraUpdate.Move(null, 0, bounds));
    }
}
