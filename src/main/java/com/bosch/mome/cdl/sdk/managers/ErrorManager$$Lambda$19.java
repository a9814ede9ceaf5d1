/*
 * Predicate that rejects a null error list. ErrorManager$$Lambda$9 filters with it so that
 * ErrorManager$$Lambda$20 is never handed a null list to flatten.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.functions.Func1;

final class ErrorManager$$Lambda$19
implements Func1 {
    private static final ErrorManager$$Lambda$19 instance = new ErrorManager$$Lambda$19();

    private ErrorManager$$Lambda$19() {
    }

    public static ErrorManager$$Lambda$19 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        List list = (List)object;
        return list != null;
    }
}
