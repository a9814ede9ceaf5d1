/*
 * Error side effect of the cleanup in DiaxIdentManager$$Lambda$25. It logs a fixed message, and
 * the throwable itself is not written to the log.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$29 implements Action1 {
    private static final DiaxIdentManager$$Lambda$29 instance = new DiaxIdentManager$$Lambda$29();

    private DiaxIdentManager$$Lambda$29() {
    }

    public static DiaxIdentManager$$Lambda$29 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        DiaxIdentManager.logCleanupFailure();
    }
}
