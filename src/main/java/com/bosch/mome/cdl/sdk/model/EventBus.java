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
     * binarySearch needs eventType sorted ascending. An unsorted array can miss codes it contains.
     */
    public Observable<Short> ofType(@Event short... eventType) {
        return observable.filter((Short x) -> Arrays.binarySearch(eventType, x) >= 0);
    }
}
