/*
 * Used by getSamplesFromWS to map a backend sample response to its sample list through
 * extractSamples. A null response becomes a null list rather than an error.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.triplog.TripSampleListResponse;


import rx.functions.Func1;

public final class TriplogManager$$Lambda$18 implements Func1 {
    private static final TriplogManager$$Lambda$18 instance = new TriplogManager$$Lambda$18();

    private TriplogManager$$Lambda$18() {
    }

    public static TriplogManager$$Lambda$18 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.extractSamples((TripSampleListResponse) obj);
    }
}
