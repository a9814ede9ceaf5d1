/*
 * Fetches diagnostic trouble code data for a language: either the full container or descriptions
 * for the codes in a request.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;
import com.bosch.mome.cdl.sdk.model.carhealth.DtcContainer;
import com.bosch.mome.cdl.sdk.model.carhealth.DtcDescriptionRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DtcWebService {

    @GET("v1/digitalTroubleCode/dtcs/{code}")
    Observable<DtcContainer> getDtcs(@Path("code") String language);

    /**
     * The language argument fills the code placeholder, e.g. en gives
     * v1/digitalTroubleCode/dtcs/en.
     */
    @POST("v1/digitalTroubleCode/dtcs/{code}")
    Observable<Dtc[]> getDtcDescription(@Path("code") String language, @Body DtcDescriptionRequest dtcDescriptionRequest);

}
