/*
 * Stand-in for Google Play services' GoogleMap (a renderer that can't be had here). It draws
 * nothing, but keeps what it is given (markers, circles, polygons, tile overlays, the camera, the
 * click listener, run when the map view is clicked) so the app's own drawing logic runs and can be
 * read back. The callers reach the camera and
 * clearing through its delegate.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick();
    }

    public final Delegate delegate = new Delegate();
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<CircleOptions> circles = new ArrayList<>();
    public final List<PolygonOptions> polygons = new ArrayList<>();
    public final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom;
    public LatLngBounds cameraBounds;
    public boolean myLocationEnabled;
    public OnMapClickListener clickListener;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
    }

    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
    }

    /** Sets the listener run when the map is clicked. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
        view.setOnClickListener(v -> listener.onMapClick());
    }

    public final class Delegate {

        /** Clears markers, shapes and overlays. */
        public void clear() throws RemoteException {
            markers.clear();
            circles.clear();
            polygons.clear();
            tileOverlays.clear();
        }

        /** Moves the camera at once. */
        public void moveCamera(CameraUpdate.Move move) throws RemoteException {
            apply(move);
        }

        /** Animates the camera; bounds need a laid-out map, as on a device. */
        public void animateCamera(CameraUpdate.Move move) throws RemoteException {
            apply(move);
        }

        public void setMyLocationEnabled(boolean enabled) throws RemoteException {
            myLocationEnabled = enabled;
        }
    }

    private void apply(CameraUpdate.Move move) {
        if (move.bounds != null) {
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            cameraBounds = move.bounds;
            cameraTarget = new LatLng((move.bounds.southwest.latitude + move.bounds.northeast.latitude) / 2,
                    (move.bounds.southwest.longitude + move.bounds.northeast.longitude) / 2);
        } else {
            cameraBounds = null;
            cameraTarget = move.target;
            cameraZoom = move.zoom;
        }
    }
}
