/*
 * Declares the three POST endpoints of the v2 diax service, each qualified by deviceType and
 * diaxVersion query parameters: one posts a vehicle request and gets a ContentSet, one asks for a
 * ContentSetStatus, and one downloads content.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.diax.ConfigStatusRequest;
import com.bosch.mome.cdl.sdk.model.diax.ContentRequest;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DiaxWebService {

    @POST("v2/diax/configuration")
    Observable<ContentSet> postConfiguration(@Query("deviceType") String deviceType,
                                             @Query("diaxVersion") String diaxVersion,
                                             @Body VehicleRequest vehicleRequest);

    @POST("v2/diax/configuration/status")
    Observable<ContentSetStatus> getConfigurationStatus(@Query("deviceType") String deviceType,
                                                        @Query("diaxVersion") String diaxVersion,
                                                        @Body ConfigStatusRequest configStatusRequest);

    /**
     * Because this request sets Accept-Encoding itself, OkHttp doesn't decompress the reply, so
     * the raw ResponseBody arrives as the server encoded it and the subscriber must read and close
     * it.
     */
    @Headers("Accept-Encoding: gzip,deflate")
    @POST("v2/diax/content")
    Observable<ResponseBody> getDiaxContent(@Query("deviceType") String deviceType,
                                            @Query("diaxVersion") String diaxVersion,
                                            @Body ContentRequest contentRequest);

}
