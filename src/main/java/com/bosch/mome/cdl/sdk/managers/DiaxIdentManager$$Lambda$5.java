/*
 * Error side effect of syncContentSet. It logs the failed status request or per-entry handling
 * before the stream falls back to local files of the stored set.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$5 implements Action1 {
    private static final DiaxIdentManager$$Lambda$5 instance = new DiaxIdentManager$$Lambda$5();

    private DiaxIdentManager$$Lambda$5() {
    }

    public static DiaxIdentManager$$Lambda$5 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        DiaxIdentManager.logConfigurationFailure((Throwable) obj);
    }
}
