/*
 * Requests the median fuel price for a fuel type and provider, both as path segments, with the
 * remaining criteria in a FuelPriceRequest body sent by PUT.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.fuelcosts.FuelCostContainer;
import com.bosch.mome.cdl.sdk.model.fuelcosts.FuelPriceRequest;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface FuelPricesWebService {

    @PUT("v1/fuel/medianFuelPrice/{type}/{provider}")
    Observable<FuelCostContainer> getMedianFuelPrice(@Path("type") String type,
                                                     @Path("provider") String provider,
                                                     @Body FuelPriceRequest fuelPriceRequest);

}
