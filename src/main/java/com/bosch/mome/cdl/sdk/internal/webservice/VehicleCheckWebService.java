/*
 * Declares the Retrofit API for vehicle health checks under the v1 vehicledatalog path. One call
 * creates a check, two read either a single check by numeric id or the whole collection, and one
 * deletes a check by id, each returning an Observable.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheckContainer;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface VehicleCheckWebService {

    @POST("v1/vehicledatalog/healthCheck/check")
    Observable<VehicleHealthCheck> createHealthCheckEvent(@Body VehicleHealthCheck vehicleHealthCheck);

    @GET("v1/vehicledatalog/healthCheck/check/{checkId}")
    Observable<VehicleHealthCheck> getVehicleHealthCheck(@Path("checkId") long checkId);

    /**
     * Takes no id and decodes into a container object.
     */
    @GET("v1/vehicledatalog/healthCheck/getPositiveChecks")
    Observable<VehicleHealthCheckContainer> getAllVehicleHealthCheck();

    @DELETE("v1/vehicledatalog/healthCheck/check/{checkId}")
    Observable<VehicleHealthCheck> deleteVehicleHealthCheck(@Path("checkId") long checkId);
}
