/*
 * Declares six callbacks. Two carry text and two carry exceptions, with onData also naming a link,
 * while onStart and onStop carry nothing.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Receives the diagnosis engine's events: the service held and released, new data under a key,
 * failed or redirected requests, errors and failed steps.
 */
public interface PidEventHandler {

    /** The engine is ready: the vehicle is connected and no job is waiting. */
    void onStart();

    /** The VCI connection was dropped. */
    void onStop();

    void onError(String message);

    void onData(String linkShortName, DtcException e);

    void onMessage(String message);

    void onEvent(StepException exception);
}
