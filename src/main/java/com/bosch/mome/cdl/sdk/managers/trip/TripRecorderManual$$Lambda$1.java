/*
 * Adapts a TripRecorderManual to RxJava's Func1: create binds the recorder, and call casts each
 * incoming object to a TripSample and returns whatever processSample gives back for it.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.model.trip.TripSample;


import rx.functions.Func1;

final /* synthetic */ class TripRecorderManual$$Lambda$1 implements Func1 {
    private final TripRecorderManual recorder;

    private TripRecorderManual$$Lambda$1(TripRecorderManual tripRecorderManual) {
        this.recorder = tripRecorderManual;
    }

    public static TripRecorderManual$$Lambda$1 create(TripRecorderManual tripRecorderManual) {
        return new TripRecorderManual$$Lambda$1(tripRecorderManual);
    }

    @Override
    public final Object call(Object obj) {
        return this.recorder.processSample((TripSample) obj);
    }
}
