/*
 * Declares the account REST endpoints as a Retrofit interface: each method maps to one HTTP call
 * whose reply is converted to the returned type and emitted through an RxJava Observable, sent
 * only once subscribed. Registration, password reset, activation and e-mail confirmation carry the
 * header X-Auth: no, while the calls from accepting terms onward don't. Placeholders are filled by
 * the matching @Path name, and a null @Path or @Body argument makes Retrofit throw
 * IllegalArgumentException.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.ResultResponse;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.account.EmailRequest;
import com.bosch.mome.cdl.sdk.model.account.EmailResultResponse;
import com.bosch.mome.cdl.sdk.model.account.PasswordRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountWebService {

    /**
     * User
     */

    @POST("v1/cdl/acc")
    @Headers("X-Auth: no")
    Observable<AccountBase> createAccount(@Body AccountCreateRequest accountCreateRequest);

    /**
     * The code is inserted as a path segment, e.g. code abc123 gives
     * v1/cdl/passwordResetConfirmation/abc123, and the PasswordRequest goes as the body.
     */
    @POST("v1/cdl/passwordResetConfirmation/{code}")
    @Headers("X-Auth: no")
    Observable<ResultResponse> callConfirmResetPassword(@Path("code") String code,
                                                        @Body PasswordRequest passwordRequest);

    @POST("v1/cdl/passwordChangeConfirmation/{code}")
    @Headers("X-Auth: no")
    Observable<ResultResponse> callConfirmChangePassword(@Path("code") String code,
                                                         @Body String password);

    /**
     * The mail address becomes a path segment and the language string is the request body,
     * converted by whatever converter the Retrofit instance uses.
     */
    @POST("v1/cdl/resetPassword/{mail}")
    @Headers("X-Auth: no")
    Observable<ResultResponse> callResetPassword(@Path("mail") String mail, @Body String language);

    @GET("v1/cdl/activate/{code}")
    @Headers({"X-Auth: no", "Content-Type: application/json; charset=UTF-8"})
    Observable<ResultResponse> callActivate(@Path("code") String code);

    @POST("v1/cdl/confirm/{code}")
    @Headers({"X-Auth: no", "Content-Type: application/json; charset=UTF-8"})
    Observable<EmailResultResponse> callActivateEmailChange(@Path("code") String code, @Body String language);

    /**
     * The version goes as query parameter termsAndConditionsVersion; a null version drops the
     * parameter rather than failing.
     */
    @POST("v1/cdl/acceptTermsAndConditions")
    Observable<ResultResponse> callAcceptTermsAndConditions(@Query("termsAndConditionsVersion") String version,
                                                            @Body String language);

    @GET("v1/cdl/currentAccount")
    Observable<AccountBase> getAccountInfo();

    /**
     * The numeric id is written in decimal into the path, e.g. 42 gives v1/cdl/acc/42.
     */
    @DELETE("v1/cdl/acc/{id}")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Observable<AccountBase> deleteAccount(@Path("id") long id);

    @PUT("v1/cdl/acc/{accountId}")
    Observable<AccountBase> updateAccount(@Path("accountId") long accountId, @Body AccountBase account);

    @POST("v1/cdl/changePassword")
    Observable<ResultResponse> changePassword(@Body PasswordRequest passwordRequest);

    @POST("v1/cdl/changePasswordInstant")
    Observable<ResultResponse> changePasswordImmediately(@Body PasswordRequest passwordRequest);

    @POST("v1/cdl/changeEmail")
    Observable<ResultResponse> changeEmail(@Body EmailRequest emailRequest);

}
