/*
 * Observer that ignores values and completion. It only logs errors at debug level, using the
 * constructor's tag as the message.
 */
package com.bosch.mome.cdl.sdk.tools.rx;

import rx.Observer;

import timber.log.Timber;

public class ErrorObserver<T> implements Observer<T> {

    private String tag = "common error";

    public ErrorObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.d(e, tag);
    }

    @Override
    public void onNext(T t) {

    }
}
