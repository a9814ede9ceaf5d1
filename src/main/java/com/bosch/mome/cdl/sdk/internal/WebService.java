package com.bosch.mome.cdl.sdk.internal;

import com.google.gson.internal.LinkedTreeMap;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit definitions for Google geocoding and directions requests. getAddress sends latLng as
 * the latlng query value, in "latitude,longitude" form.
 */
public interface WebService {

    /**
     * Retrieves address from coordinates.
     * @return LinkedTreeMap representation of response from Google.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Observable<LinkedTreeMap> getAddress(@Query("latlng") String latLng, @Query("sensor") boolean sensor);


    /**
     * Retrieves directions between two coordinates.
     * @return raw response with the directions.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json?{params}")
    Observable<String> getMapDirections(@Path(value = "params")String params);
}
