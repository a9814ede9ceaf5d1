/*
 * Declares garage endpoints: a user's garage, reading, adding or deleting a single garage vehicle,
 * and deleting a connected vehicle under v2.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface GarageWebService {

    @GET("v1/garage/garage/{userId}")
    Observable<Garage> getGarage(@Path("userId") String userId);

    /**
     * Retrofit binds placeholders by name, not argument order, so userId fills the last segment
     * even though it is the first parameter.
     */
    @GET("v1/garage/garageVehicle/{garageVehicleId}/{userId}")
    Observable<GarageVehicle> getGarageVehicle(@Path("userId") String userId, @Path("garageVehicleId") String garageVehicleId);

    @POST("v1/garage/garageVehicle/")
    Observable<GarageVehicle> addGarageVehicle(@Body GarageVehicle garageVehicle);

    @DELETE("v1/garage/garageVehicle/{garageVehicleId}/{userId}")
    Observable<GarageVehicle> deleteGarageVehicle(@Path("userId") String userId, @Path("garageVehicleId") String garageVehicleId);

    /**
     * Targets the same v2 vehicle path as ConnectedVehicleWebService.deleteConnectedVehicle.
     */
    @DELETE("v2/vehicle/vehicle/{garageVehicleId}")
    Observable<GarageVehicle> deleteConnectedVehicle(@Path("garageVehicleId") String garageVehicleId);
}
