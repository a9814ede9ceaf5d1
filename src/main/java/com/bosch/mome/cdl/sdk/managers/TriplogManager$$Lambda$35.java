/*
 * Shared function with no state. It casts each item to a String array and returns
 * TriplogManager.joinFirstTwoLines of it. Lambda$36 and Lambda$37 map the results of address
 * lookups through it.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

final class TriplogManager$$Lambda$35
        implements Func1 {
    private static final TriplogManager$$Lambda$35 instance;

    static {
        instance = new TriplogManager$$Lambda$35();
    }

    private TriplogManager$$Lambda$35() {
    }

    public static TriplogManager$$Lambda$35 getInstance() {
        return TriplogManager$$Lambda$35.instance;
    }

    @Override
    public final Object call(final Object o) {
        return TriplogManager.joinFirstTwoLines((String[])o);
    }
}
