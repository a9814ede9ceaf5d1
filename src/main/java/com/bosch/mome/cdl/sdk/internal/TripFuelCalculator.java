/*
 * Binds a FuelProvider, Trip, label and TriplogManager so that a two-argument RxJava combiner can
 * pass an average and a last average to FuelProvider.applyFuelConsumption and return its result.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func2;

public final class TripFuelCalculator implements Func2 {
    private final FuelProvider provider;
    private final Trip trip;
    private final String label;
    private final TriplogManager triplogManager;

    /**
     * Reached only through create(). No argument is checked for null here.
     */
    private TripFuelCalculator(FuelProvider provider, Trip trip, String label, TriplogManager triplogManager) {
        this.provider = provider;
        this.trip = trip;
        this.label = label;
        this.triplogManager = triplogManager;
    }

    public static TripFuelCalculator create(FuelProvider provider, Trip trip,
                                            String label,
                                            TriplogManager triplogManager) {
        return new TripFuelCalculator(provider, trip, label, triplogManager);
    }

    @Override
    public final Object call(Object average, Object lastAverage) {
        // Both arguments are cast to Double, so any other type throws ClassCastException. The four
        // bound fields stay the same for every call.
        return provider.applyFuelConsumption(trip, label, triplogManager, (Double) average, (Double) lastAverage);
    }
}
