package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.mileage.MileageFrameRequest;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Every call is scoped by the vehicle oid in the path. Entry ids are longs, while vehicle ids are
 * Strings. getMileageWindow uses PUT although it only reads, because the frame boundaries travel
 * in the body. Changing the path names would break the link between URL segments and parameters.
 */
public interface MileageWebService {

    /**
     * @param vehicleId vehicle oid
     */
    @POST("v2/mileage/mileage/{vehicleId}")
    Observable<Mileage> addMileage(@Path("vehicleId") String vehicleId, @Body Mileage mileage);

    /**
     * @param vehicleId vehicle oid
     * @param id        mileage oid
     */
    @GET("v2/mileage/mileage/{vehicleId}/{entryId}")
    Observable<Mileage> getMileage(@Path("vehicleId") String vehicleId, @Path("entryId") long id);

    /**
     * @param vehicleId              vehicle oid
     * @param mileageRangeBoundaries frame boundaries
     */
    @PUT("v2/mileage/mileageWindow/{vehicleId}")
    Observable<MileageRange> getMileageWindow(@Path("vehicleId") String vehicleId, @Body MileageFrameRequest mileageRangeBoundaries);

    /**
     * @param vehicleId vehicle oid
     * @param id        mileage oid
     */
    @PUT("v2/mileage/mileage/{vehicleId}/{entryId}")
    Observable<Mileage> updateMileage(@Path("vehicleId") String vehicleId, @Path("entryId") long id, @Body Mileage mileage);

    /**
     * @param vehicleId vehicle oid
     * @param id        mileage oid
     */
    @DELETE("v2/mileage/mileage/{vehicleId}/{entryId}")
    Observable<Mileage> deleteMileage(@Path("vehicleId") String vehicleId, @Path("entryId") long id);

}
