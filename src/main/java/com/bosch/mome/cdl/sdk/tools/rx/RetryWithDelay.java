package com.bosch.mome.cdl.sdk.tools.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Shared by every error this instance sees. Nothing here resets it.
     */
    private int attemptCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.attemptCount = 0;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        // Each incoming Throwable is mapped to a fixed delay until the attempt
        // count reaches maxRetries; after that the Throwable itself is emitted.
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With maxRetries 3, errors one and two are retried after the delay, and the third
                // is passed on. A maxRetries of 1 or less never retries.
                if (++attemptCount < maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        });
    }
}
