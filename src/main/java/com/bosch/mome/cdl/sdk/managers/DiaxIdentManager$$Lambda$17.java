/*
 * Error side effect of the UPDATE branch in DiaxIdentManager$$Lambda$8. It logs the failed
 * download or unzip before the branch resumes empty, and the remaining entries go on.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$17 implements Action1 {
    private static final DiaxIdentManager$$Lambda$17 instance = new DiaxIdentManager$$Lambda$17();

    private DiaxIdentManager$$Lambda$17() {
    }

    public static DiaxIdentManager$$Lambda$17 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        DiaxIdentManager.logUpdatedDatabaseFailure((Throwable) obj);
    }
}
