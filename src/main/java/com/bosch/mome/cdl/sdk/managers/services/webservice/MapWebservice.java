package com.bosch.mome.cdl.sdk.managers.services.webservice;

import com.bosch.mome.cdl.sdk.model.maps.LatLng;

import rx.Observable;

/**
 * Contract for webservices which translate geoposition to address.
 */
public interface MapWebservice {

    /**
     * Emits the address for the given coordinates as an array of strings.
     */
    Observable<String[]> getAddress(LatLng coordinates);

}
