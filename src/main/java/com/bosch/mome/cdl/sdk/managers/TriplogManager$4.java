/*
 * An RxJava Func1 that keeps the TriplogManager passed to its constructor.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

public class TriplogManager$4 implements Func1 {
    private TriplogManager manager;

    public TriplogManager$4(TriplogManager manager) {
        this.manager = manager;
    }

    @Override
    public Object call(Object o) {
        return null;
    }
}
