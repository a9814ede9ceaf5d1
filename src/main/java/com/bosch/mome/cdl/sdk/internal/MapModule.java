/*
 * Dagger module template supplying the map web service and two converters between the Play
 * services LatLng and the SDK LatLng; the generated factories call these methods.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.dagger.maps.LatLngConverter;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.misc.Converter;
import com.google.android.gms.maps.model.LatLng;

import retrofit2.Retrofit;

/**
 * Template class for dagger.
 */
public class MapModule {

    /**
     * Wraps the given Retrofit in a new GoogleWebService on each call.
     */
    MapWebservice provideWebService(Retrofit retrofit) {
        return new GoogleWebService(retrofit);
    }

    /**
     * Qualifier 0 converts Play services LatLng to the SDK type and qualifier 1 the reverse; a
     * value of another type fails the cast with ClassCastException.
     */
    @LatLngConverter(0)
    public Converter provideToSDKConverter() {
        return new Converter() {
            @Override
            public Object convert(Object value) {
                return new com.bosch.mome.cdl.sdk.model.maps.LatLng(((LatLng) value).latitude, ((LatLng) value).longitude);
            }
        };
    }

    @LatLngConverter(1)
    public Converter provideFromSDKConverter() {
        return new Converter() {
            @Override
            public Object convert(Object value) {
                return new LatLng(((com.bosch.mome.cdl.sdk.model.maps.LatLng) value).latitude, ((com.bosch.mome.cdl.sdk.model.maps.LatLng) value).longitude);
            }
        };
    }
}
