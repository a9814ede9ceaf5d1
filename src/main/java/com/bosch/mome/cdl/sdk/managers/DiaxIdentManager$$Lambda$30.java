/*
 * Final map of the cleanup in DiaxIdentManager$$Lambda$25. It ignores what the cleanup produced
 * and returns the captured file list through downloadedFiles.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$30 implements Func1 {
    /**
     * The file list that the cleanup received. Whatever the cleanup deletes or keeps, this list is
     * what setupDiaxDatabasesConfig emits.
     */
    private final List arg$1;

    private DiaxIdentManager$$Lambda$30(List files) {
        this.arg$1 = files;
    }

    public static DiaxIdentManager$$Lambda$30 lambdaFactory$(List files) {
        return new DiaxIdentManager$$Lambda$30(files);
    }

    @Override
    public final Object call(Object obj) {
        return DiaxIdentManager.downloadedFiles(this.arg$1);
    }
}
