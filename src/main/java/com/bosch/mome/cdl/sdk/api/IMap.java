/*
 * Lets a map fill a given Android View and report its MapProvider.
 */
package com.bosch.mome.cdl.sdk.api;

import android.view.View;

import com.bosch.mome.cdl.sdk.api.maps.MapProvider;

public interface IMap {
    void fullMap(View mapView);

    MapProvider getMapProvider();
}
