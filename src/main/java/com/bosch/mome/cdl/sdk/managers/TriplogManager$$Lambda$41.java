/*
 * Shared function with no state. It casts two items to Boolean and returns TriplogManager.bothTrue
 * of them. An item that is not a Boolean fails the cast.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func2;

final class TriplogManager$$Lambda$41
        implements Func2 {
    private static final TriplogManager$$Lambda$41 instance;

    static {
        instance = new TriplogManager$$Lambda$41();
    }

    private TriplogManager$$Lambda$41() {
    }

    public static TriplogManager$$Lambda$41 getInstance() {
        return TriplogManager$$Lambda$41.instance;
    }

    @Override
    public final Object call(final Object o, final Object o2) {
        return TriplogManager.bothTrue((Boolean)o, (Boolean)o2);
    }
}
