/*
 * Cleanup step at the end of setupDiaxDatabasesConfig. It deletes files in the content directory
 * that no stored set of any vehicle refers to, then passes on the given file list.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$25 implements Func1 {
    private final DiaxIdentManager arg$1;

    private DiaxIdentManager$$Lambda$25(DiaxIdentManager diaxIdentManager) {
        this.arg$1 = diaxIdentManager;
    }

    public static DiaxIdentManager$$Lambda$25 lambdaFactory$(DiaxIdentManager diaxIdentManager) {
        return new DiaxIdentManager$$Lambda$25(diaxIdentManager);
    }

    /**
     * Removes local content files that no stored content set refers to and then emits the given files.
     */
    @Override
    public final Object call(Object files) {
        DiaxIdentManager manager = this.arg$1;
        List list = (List) files;
        // The directory is listed when this function runs, not when the result is subscribed. On
        // an error the failure is logged and cleanup is skipped. In both cases the final map emits
        // the given list, not the list of kept files.
        return manager.vehicleProvider.getAllDiaxContentSet().filter(DiaxIdentManager.hasEntriesFilter)
                .flatMap(DiaxIdentManager$$Lambda$26.lambdaFactory$())
                .map(DiaxIdentManager$$Lambda$27.lambdaFactory$(manager)).toList()
                .zipWith(Observable.just(manager.contentDirectory.listFiles()), DiaxIdentManager$$Lambda$28.lambdaFactory$())
                .doOnError(DiaxIdentManager$$Lambda$29.lambdaFactory$()).onErrorResumeNext(Observable.just(list))
                .map(DiaxIdentManager$$Lambda$30.lambdaFactory$(list));
    }
}
