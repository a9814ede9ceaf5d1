/*
 * Identity function that casts its input to Observable, letting flatMap merge a stream of
 * Observables into one. Any other input fails with a ClassCastException.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.Observable;
import rx.functions.Func1;

public final class ErrorManager$$Lambda$7
implements Func1 {
    private static final ErrorManager$$Lambda$7 instance = new ErrorManager$$Lambda$7();

    private ErrorManager$$Lambda$7() {
    }

    public static ErrorManager$$Lambda$7 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        return (Observable)object;
    }
}
