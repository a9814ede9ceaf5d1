/*
 * Declares Retrofit endpoints for vehicles under v2: read, add, update and delete by id, connect
 * and disconnect by VIN, and vehicle identification queries. Each call returns an RxJava
 * Observable of the converted reply.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.OptionList;
import com.bosch.mome.cdl.sdk.model.cars.OptionTypes;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ConnectedVehicleWebService {

    /**
     * @param oid of connected vehicle
     */
    @DELETE("v2/vehicle/vehicle/{vehicleId}")
    Observable<GarageVehicle> deleteConnectedVehicle(@Path("vehicleId") String oid);

    /**
     * @param oid of connected vehicle
     */
    @GET("v2/vehicle/vehicle/{vehicleId}")
    Observable<ConnectedVehicle[]> getConnectedVehicle(@Path("vehicleId") String oid);

    /**
     * connectVehicle and disconnectVehicle address the connectVehicle sub-resource, with the VIN
     * argument filling the vehicleId placeholder.
     */
    @PUT("v2/vehicle/vehicle/connectVehicle/{vehicleId}")
    Observable<ConnectedVehicle> connectVehicle(@Path("vehicleId") String VIN, @Body ConnectedVehicle connectedVehicle);

    @DELETE("v2/vehicle/vehicle/connectVehicle/{vehicleId}")
    Observable<ConnectedVehicle> disconnectVehicle(@Path("vehicleId") String VIN);

    @PUT("v2/vehicle/vehicle/{vehicleId}")
    Observable<ConnectedVehicle> updateConnectedVehicle(@Path("vehicleId") String oid, @Body ConnectedVehicle connectedVehicle);

    /**
     * This overload sends the map's keys and values as given, so a caller can submit a partial set
     * of fields instead of a whole ConnectedVehicle.
     */
    @PUT("v2/vehicle/vehicle/{vehicleId}")
    Observable<ConnectedVehicle> updateConnectedVehicle(@Path("vehicleId") String oid, @Body LinkedTreeMap vehicleMap);

    @POST("v2/vehicle/vehicle")
    Observable<ConnectedVehicle> addConnectedVehicle(@Body ConnectedVehicle connectedVehicle);

    // Vehicle identification

    @POST("v2/vehicleIdent/vehicles")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<Vehicle[]> getVehicleIdentByVin(@Query("vin") String VIN);

    /**
     * An array query parameter is expanded into one types= pair per element, e.g. two entries give
     * types=A&types=B, each element converted to a string.
     */
    @POST("v2/vehicleIdent/options")
    Observable<OptionTypes> getVehicleIdentByType(@Query("types") OptionList[] optionListArray, @Body Map<String, ClassificationCriteria> map);

    /**
     * Shares its path with getVehicleIdentByVin; that method sends the VIN as a query with no
     * body, this one sends the classification criteria as the body.
     */
    @POST("v2/vehicleIdent/vehicles")
    Observable<Vehicle[]> getVehicleIdentWithoutVin(@Body Map<String, ClassificationCriteria> map);

}
