/*
 * Error side effect of the per-entry download in DiaxIdentManager$$Lambda$3. It logs the failure,
 * and that single entry is then dropped from the resulting file list.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$22 implements Action1 {
    private static final DiaxIdentManager$$Lambda$22 instance = new DiaxIdentManager$$Lambda$22();

    private DiaxIdentManager$$Lambda$22() {
    }

    public static DiaxIdentManager$$Lambda$22 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        DiaxIdentManager.logContentDatabaseFailure((Throwable) obj);
    }
}
