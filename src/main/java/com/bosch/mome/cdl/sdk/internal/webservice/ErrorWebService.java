/*
 * Declares the car-health error endpoints: add, read, update and delete single errors by numeric
 * id, and fetch all errors at once, each as an RxJava Observable.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.carhealth.ErrorsResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ErrorWebService {

    @POST("v1/vehicledatalog/carHealth/error")
    Observable<Error> addError(@Body Error errors);

    /**
     * Long ids are written in decimal into the path, e.g. 7 gives
     * v1/vehicledatalog/carHealth/error/7.
     */
    @DELETE("v1/vehicledatalog/carHealth/error/{id}")
    Observable<Error> deleteError(@Path("id") long id);

    @GET("v1/vehicledatalog/carHealth/getAllErrors")
    Observable<ErrorsResponse> getAllErrors();

    @GET("v1/vehicledatalog/carHealth/error/{id}")
    Observable<Error> getError(@Path("id") long id);

    @GET("v1/vehicledatalog/carHealth/errorWithFirstOccurence/{id}")
    Observable<Error> getErrorWithFirstOccurence(@Path("id") long id);

    @PUT("v1/vehicledatalog/carHealth/error/{id}")
    Observable<Error> updateError(@Path("id") long id, @Body Error Error);
}
