package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class TriplogManager$$Lambda$39
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$39(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$39 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$39(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final List list = (List)o;
        // A null list emits a single null. Otherwise each trip goes through Lambda$40, and the
        // results are counted.
        if (list == null) {
            return Observable.just((Object)null);
        }
        return Observable.from(list).flatMap(TriplogManager$$Lambda$40.create(manager)).count();
    }
}
