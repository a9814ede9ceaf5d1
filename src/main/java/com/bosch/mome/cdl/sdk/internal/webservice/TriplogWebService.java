/*
 * Declares the Retrofit HTTP API for trip-log data and refueling events. Each method maps to one
 * request path relative to the client's base URL and returns an rx Observable that performs the
 * call once subscribed. Trips, trip samples and refuelings are read, created, updated and deleted
 * through GET, POST, PUT and DELETE requests on paths that share the same identifier placeholder.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.account.Status;
import com.bosch.mome.cdl.sdk.model.cars.SamplesRequest;
import com.bosch.mome.cdl.sdk.model.misc.Count;
import com.bosch.mome.cdl.sdk.model.request.MergeTripRequest;
import com.bosch.mome.cdl.sdk.model.request.SplitTripsRequest;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.SamplesResponse;
import com.bosch.mome.cdl.sdk.model.trip.SplitTripsResponse;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripResponse;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.triplog.TripSampleListResponse;
import com.google.gson.internal.LinkedTreeMap;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TriplogWebService {
    /**
     * Response callback messages wrapped for {@link rx.Observable}
     */

    @GET("v2/triplog/trip/{tripId}")
    Observable<Trip> getTrip(@Path("tripId") String tripId);

    /**
     * Sends only the keys present in the map as the request body, so a caller can change selected
     * trip fields without building a full Trip.
     */
    @PUT("v2/triplog/trip/{tripId}")
    Observable<Trip> updateTrip(@Path("tripId") String tripId, @Body LinkedTreeMap tripFields);

    @POST("v2/triplog/split")
    Observable<SplitTripsResponse> splitTrips(@Body SplitTripsRequest splitTripsRequest);

    @POST("v2/triplog/merge")
    Observable<Trip> mergeTrips(@Body MergeTripRequest mergeTripRequest);

    /**
     * The permanentId argument fills the {tripId} placeholder, and the reply decodes into a Count
     * rather than the deleted trip.
     */
    @DELETE("v2/triplog/trip/{tripId}")
    Observable<Count> deleteTrip(@Path("tripId") String permanentId);

    @POST("v2/triplog/trip")
    Observable<Trip> addTrip(@Body Trip trip);

    @GET("v2/triplog/trips")
    Observable<TripResponse> getTrips();

    @GET("v2/triplog/tripCount")
    Observable<Count> getTripCount();

    @GET("v2/triplog/sample/{sampleId}")
    Observable<TripSample> getTripSample(@Path("sampleId") long sampleId);

    @PUT("v2/triplog/sample/{tripSampleId}")
    Observable<TripSample> updateSensorSample(@Path("tripSampleId") long tripSampleId, @Body TripSample sample);

    @POST("v2/triplog/sample")
    Observable<TripSample> addSensorSample(@Body TripSample sample);

    @GET("v2/triplog/getTripSamples")
    Observable<SamplesResponse> getSamples(
            @Query("userTripUUID") String permanentID);

    /**
     * Uses the same path as the one-argument overload but adds page and size as query parameters,
     * and decodes into TripSampleListResponse instead of SamplesResponse.
     */
    @GET("v2/triplog/getTripSamples")
    Observable<TripSampleListResponse> getSamples(
            @Query("userTripUUID") String permanentId,
            @Query("page") int page,
            @Query("size") long size);

    /**
     * Returns the raw ResponseBody without decoding, so the caller has to read and close it.
     */
    @POST("v2/triplog/samples/sync")
    Observable<ResponseBody> synchronizeSensorSamples(@Body SamplesRequest samplesRequest);

    /**
     * The refueling calls use the vehicledatalog path rather than triplog, and this list arrives
     * as an array.
     */
    @GET("v2/vehicledatalog/refuel/fillUps")
    Observable<Refueling[]> getRefuelings(@Query("userId") String userId);

    @POST("v2/vehicledatalog/refuel/fillUp")
    Observable<Refueling> postRefueling(@Body Refueling refueling);

    @GET("v2/vehicledatalog/refuel/fillUp/{eventId}")
    Observable<Refueling> getRefueling(@Path("eventId") String eventId);

    @PUT("v2/vehicledatalog/refuel/fillUp/{eventId}")
    Observable<Refueling> updateRefueling(@Path("eventId") String eventId, @Body Refueling refueling);

    @DELETE("v2/vehicledatalog/refuel/fillUp/{eventId}")
    Observable<Refueling> deleteRefueling(@Path("eventId") String eventId);

    /**
     * Addresses the fill-ups of a user by its id in the path, unlike the single-event delete
     * above, and decodes a Status.
     */
    @DELETE("v2/vehicledatalog/refuel/fillUps/{userId}")
    Observable<Status> deleteRefuelings(@Path("userId") String userId);
}
