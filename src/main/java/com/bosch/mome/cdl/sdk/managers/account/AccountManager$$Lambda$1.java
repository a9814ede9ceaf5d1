/*
 * Adapts an OAuthWebService into an RxJava Func1 whose call runs a login with the incoming value
 * as the request body.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.internal.webservice.OAuthWebService;


import okhttp3.RequestBody;

import rx.functions.Func1;

public final class AccountManager$$Lambda$1 implements Func1 {
    private final OAuthWebService service;

    private AccountManager$$Lambda$1(OAuthWebService service) {
        this.service = service;
    }

    @Override
    public final Object call(Object body) {
        // The argument must be a RequestBody; any other type fails here with a ClassCastException
        // before the service is reached.
        return this.service.login((RequestBody)body);
    }

    public static AccountManager$$Lambda$1 create(OAuthWebService service) {
        return new AccountManager$$Lambda$1(service);
    }
}
