package com.bosch.mome.cdl.sdk.model;

import java.util.Arrays;

import rx.Observable;

public class EventBus {

    private final Observable<Short> observable;

    public EventBus(Observable<Short> observable) {
        this.observable = observable;
    }

    /**
     * The predicate matches only values equal to eventType.
     */
    public Observable<Short> ofType(@Event short eventType) {
        return observable.filter((Short x) -> x == eventType);
    }

    /**
     * binarySearch needs the codes sorted ascending, so a sorted copy of eventType is searched.
     */
    public Observable<Short> ofType(@Event short... eventType) {
        final short[] sorted = eventType.clone();
        Arrays.sort(sorted);
        return observable.filter((Short x) -> Arrays.binarySearch(sorted, x) >= 0);
    }
}
