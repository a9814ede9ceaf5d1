/*
 * Declares the token request: the body is posted as given to the access-token path with X-Auth:
 * no, and the reply is converted to a Token.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.account.Token;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface OAuthWebService {
    public static final String LOGIN_PATH = "v1/oauth2/access_token";

    @POST(LOGIN_PATH)
    @Headers({"Accept: */*;", "X-Auth: no"})
    Observable<Token> login(@Body RequestBody requestBody);
}
