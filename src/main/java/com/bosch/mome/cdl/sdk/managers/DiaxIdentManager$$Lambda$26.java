/*
 * flatMap step of the cleanup in DiaxIdentManager$$Lambda$25. It streams each stored set's entries
 * through entriesOf, and the hasEntriesFilter that runs before it guarantees a non-empty array.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$26 implements Func1 {
    private static final DiaxIdentManager$$Lambda$26 instance = new DiaxIdentManager$$Lambda$26();

    private DiaxIdentManager$$Lambda$26() {
    }

    public static DiaxIdentManager$$Lambda$26 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object contentSet) {
        return DiaxIdentManager.entriesOf((ContentSet) contentSet);
    }
}
