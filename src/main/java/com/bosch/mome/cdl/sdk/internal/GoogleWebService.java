/*
 * Looks up an address for a coordinate through a Retrofit-generated WebService and turns the raw
 * JSON map of the response into an address array with GpsTools.parseAddress.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

public class GoogleWebService implements MapWebservice {

    private final WebService webService;

    public GoogleWebService(final Retrofit retrofit) {
        this.webService = retrofit.create(WebService.class);
    }

    @Override
    public Observable<String[]> getAddress(final LatLng position) {
        // The position is sent as "lat,lng"; for example, 48.1 and 11.5 become "48.1,11.5".
        return webService
                .getAddress(position.latitude + "," + position.longitude, true)
                .map(new Func1<LinkedTreeMap, String[]>() {
                    @Override
                    public String[] call(final LinkedTreeMap linkedTreeMap) {
                        final String[] results = GpsTools.parseAddress(linkedTreeMap);
                        // A null or empty first or second field makes the observable emit null
                        // instead of a partial address, so subscribers must handle a null array.
                        if ((results[0] == null || results[0].isEmpty()) || (results[1] == null || results[1].isEmpty()))
                            return null;
                        else
                            return results;
                    }
                });
    }
}
