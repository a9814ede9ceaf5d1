/*
 * Passes Throwables from an RxJava stream to ErrorProvider.logDescriptionError, which makes it
 * usable as an onError callback. One shared stateless instance is reused.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;

import rx.functions.Action1;

public final class ErrorThrowableHandler implements Action1 {
    private static final ErrorThrowableHandler instance = new ErrorThrowableHandler();

    private ErrorThrowableHandler() {
    }

    public static ErrorThrowableHandler getInstance() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // An argument that is not a Throwable throws ClassCastException instead of being logged.
        ErrorProvider.logDescriptionError((Throwable) obj);
    }
}
