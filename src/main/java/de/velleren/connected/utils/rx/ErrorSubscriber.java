/*
 * Ignores emitted items and completion, and only logs an error through Timber with the given tag
 * as the message.
 */
package de.velleren.connected.utils.rx;

import rx.Subscriber;

import timber.log.Timber;

public class ErrorSubscriber<T> extends Subscriber<T> {

    private String tag = "Error";

    public ErrorSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, tag);
    }

    @Override
    public void onNext(T t) {

    }
}
