/*
 * Stand-in for Google Play services' SupportMapFragment: shows a MapView stand-in and hands its
 * GoogleMap to the callbacks once the view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private MapView mapView;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.lifecycle.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            callback.onMapReady(mapView.getMap());
        }
        pending.clear();
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null && mapView.getMap() != null) {
            callback.onMapReady(mapView.getMap());
        } else {
            pending.add(callback);
        }
    }
}
