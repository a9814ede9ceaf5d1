/*
 * Zip function of the cleanup. It passes the files to keep and the directory listing to
 * deleteStaleFiles and emits the kept list it returns.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.io.File;
import java.util.List;

import rx.functions.Func2;

final /* synthetic */ class DiaxIdentManager$$Lambda$28 implements Func2 {
    private static final DiaxIdentManager$$Lambda$28 instance = new DiaxIdentManager$$Lambda$28();

    private DiaxIdentManager$$Lambda$28() {
    }

    public static DiaxIdentManager$$Lambda$28 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object keptFiles, Object localFiles) {
        return DiaxIdentManager.deleteStaleFiles((List) keptFiles, (File[]) localFiles);
    }
}
