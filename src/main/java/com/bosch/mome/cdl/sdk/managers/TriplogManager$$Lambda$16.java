/*
 * Flattens a list into an Observable that emits each element in list order. It is used after
 * TriplogManager$$Lambda$15 has removed null lists.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class TriplogManager$$Lambda$16 implements Func1 {
    private static final TriplogManager$$Lambda$16 instance = new TriplogManager$$Lambda$16();

    private TriplogManager$$Lambda$16() {
    }

    public static TriplogManager$$Lambda$16 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return Observable.from((List) obj);
    }
}
