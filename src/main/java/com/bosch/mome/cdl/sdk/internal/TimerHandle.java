package com.bosch.mome.cdl.sdk.internal;

/**
 * Timer control: reset and await return a TimerHandle so calls can be chained, and start may fail
 * with SdkException.
 */
public interface TimerHandle {

    TimerHandle reset();

    void start() throws SdkException;

    TimerHandle await() throws InterruptedException;

    void stop();

    long getElapsed();
}
