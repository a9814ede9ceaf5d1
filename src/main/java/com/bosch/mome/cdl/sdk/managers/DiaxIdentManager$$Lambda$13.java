/*
 * Error side effect of the VALID branch in DiaxIdentManager$$Lambda$8. It logs the failure, and
 * the stream then resumes empty, so the other entries go on.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$13 implements Action1 {
    private static final DiaxIdentManager$$Lambda$13 instance = new DiaxIdentManager$$Lambda$13();

    private DiaxIdentManager$$Lambda$13() {
    }

    public static DiaxIdentManager$$Lambda$13 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        DiaxIdentManager.logValidDatabaseFailure((Throwable) obj);
    }
}
