/*
 * Supplies a new empty ArrayList on every call as the starting state of a collect, so separate
 * runs never share one accumulator.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.ArrayList;

import rx.functions.Func0;

public final class ErrorManager$$Lambda$4
implements Func0 {
    private static final ErrorManager$$Lambda$4 instance = new ErrorManager$$Lambda$4();

    private ErrorManager$$Lambda$4() {
    }

    public static ErrorManager$$Lambda$4 getInstance() {
        return instance;
    }

    @Override
    public final Object call() {
        return new ArrayList();
    }
}
