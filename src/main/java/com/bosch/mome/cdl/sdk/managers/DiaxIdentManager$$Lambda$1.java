/*
 * Func1 used by getLocalEntries. It turns one stored ContentSet into a stream of its entries and
 * passes each entry to DiaxIdentManager$$Lambda$36, which checks for that entry's database file in
 * the content directory.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.Observable;
import rx.functions.Func1;

public final /* synthetic */ class DiaxIdentManager$$Lambda$1 implements Func1 {
    private final DiaxIdentManager arg$1;

    private DiaxIdentManager$$Lambda$1(DiaxIdentManager diaxIdentManager) {
        this.arg$1 = diaxIdentManager;
    }

    public static DiaxIdentManager$$Lambda$1 lambdaFactory$(DiaxIdentManager diaxIdentManager) {
        return new DiaxIdentManager$$Lambda$1(diaxIdentManager);
    }

    @Override
    public final Object call(Object contentSet) {
        // Observable.from needs a non-null array. In getLocalEntries the hasEntriesFilter step
        // runs first, so sets without entries never reach this call.
        return Observable.from(((ContentSet) contentSet).getEntry()).flatMap(DiaxIdentManager$$Lambda$36.lambdaFactory$(this.arg$1));
    }
}
