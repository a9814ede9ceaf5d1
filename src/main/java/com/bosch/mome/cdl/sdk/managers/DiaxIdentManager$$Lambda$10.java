/*
 * Error handler for the save in clearContentDatabases: it logs the throwable with Timber at error
 * level, so a failed save is reported instead of being thrown.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action1;

import timber.log.Timber;

public final /* synthetic */ class DiaxIdentManager$$Lambda$10 implements Action1 {
    /**
     * A single stateless instance is shared, and lambdaFactory$ returns it instead of allocating a
     * new one.
     */
    private static final DiaxIdentManager$$Lambda$10 instance = new DiaxIdentManager$$Lambda$10();

    private DiaxIdentManager$$Lambda$10() {
    }

    public static DiaxIdentManager$$Lambda$10 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        Timber.e((Throwable) obj, "Problem occured while diax v1 information was being changed");
    }
}
