/*
 * Performs a single on-demand DTC read. It switches the shared RequestLoopManager from the driving
 * request to a fast DTC command, waits on the DiaxReader response stream for the first usable DTC
 * response, and then puts the driving request back. The caller receives the codes as a list, or
 * null on timeout or error. The inProcess flag marks the time between subscribing and restoring
 * the loop.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.requests.DtcCommandFast;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CheckDTC {

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static CheckDTC instance;
    /**
     * Set when a subscriber starts the check and cleared by restoreDrivingRequest.
     */
    boolean inProcess;

    private CheckDTC () {

    }

    public static CheckDTC getInstance () {
        if (instance == null)
            instance = new CheckDTC();
        return instance;
    }

    public boolean isInProcess () {
        return inProcess;
    }

    public Observable<List<DtcDiax>> checkDTC(){
        return DiaxReader.getInstance().getResponseStream()
                .ofType(DiaxResponse.DTC.class)
                .doOnSubscribe(() -> {
                    // The loop is switched only at subscribe time, so building the Observable
                    // alone sends no DTC request.
                    inProcess = true;
                    RequestLoopManager loopManager = RequestLoopManager.getInstance();
                    DtcCommandFast command = new DtcCommandFast();
                    loopManager.setUp(command);
                })
                .filter(dtc -> {
                    // Responses marked missing are skipped, so only a response that carries data
                    // ends the wait.
                    return !dtc.isMissing();
                })
                .take(1).single()
                // fall back to null when no DTC response arrives in time
                .timeout(5, TimeUnit.SECONDS, Observable.just((DiaxResponse.DTC) null), Schedulers.computation())
                .onErrorResumeNext(object -> {
                    // Stream errors are turned into the same null result as a timeout instead of
                    // reaching the subscriber.
                    return Observable.just((DiaxResponse.DTC) null);
                }).doOnNext(object -> restoreDrivingRequest()).doOnUnsubscribe(() -> {
                    // This covers unsubscribing before any result arrives. If doOnNext has already
                    // restored the loop, inProcess is false and the loop is not reset twice.
                    if (inProcess) {
                        restoreDrivingRequest();
                    }
                }).map(dtcDiax -> {
                    // Null from the timeout or error fallback passes through as a null list, not
                    // an empty one.
                    if (dtcDiax != null) {
                        return new ArrayList<DtcDiax>(Arrays.asList(dtcDiax.getDtcs()));
                    }
                    return null;
                });
    }

    private void restoreDrivingRequest() {
        inProcess = false;
        RequestLoopManager loopManager = RequestLoopManager.getInstance();
        ObdRequestProvider requestProvider = new ObdRequestProvider();
        loopManager.setUp(requestProvider.getDrivingRequest());
    }
}
