/*
 * Predicate for filter steps, shared as DiaxIdentManager.hasEntriesFilter. It passes a ContentSet
 * on only when hasEntries holds, so later Observable.from calls get a non-empty entry array.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.functions.Func1;

public final /* synthetic */ class DiaxIdentManager$$Lambda$37 implements Func1 {
    private static final DiaxIdentManager$$Lambda$37 instance = new DiaxIdentManager$$Lambda$37();

    private DiaxIdentManager$$Lambda$37() {
    }

    public static DiaxIdentManager$$Lambda$37 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object contentSet) {
        return DiaxIdentManager.hasEntries((ContentSet) contentSet);
    }
}
