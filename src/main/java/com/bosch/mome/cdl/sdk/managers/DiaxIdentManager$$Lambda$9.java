/*
 * Success handler for the save in clearContentDatabases. It ignores the result; it exists so the
 * subscribe call can also take an error handler.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

public final /* synthetic */ class DiaxIdentManager$$Lambda$9 implements Action1 {
    private static final DiaxIdentManager$$Lambda$9 instance = new DiaxIdentManager$$Lambda$9();

    private DiaxIdentManager$$Lambda$9() {
    }

    public static DiaxIdentManager$$Lambda$9 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // Nothing to do with the result.
    }
}
