/*
 * Flattens a list of errors into one emission per element, in list order. The input must be
 * non-null, which the ErrorManager$$Lambda$19 filter ensures inside ErrorManager$$Lambda$9.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ErrorManager$$Lambda$20
implements Func1 {
    private static final ErrorManager$$Lambda$20 instance = new ErrorManager$$Lambda$20();

    private ErrorManager$$Lambda$20() {
    }

    public static ErrorManager$$Lambda$20 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        List list = (List)object;
        return Observable.from((Iterable)list);
    }
}
