/*
 * Fallback filter in syncContentSet. It keeps only files that exist, so entries never downloaded
 * are left out of the list.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.io.File;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$7 implements Func1 {
    private static final DiaxIdentManager$$Lambda$7 instance = new DiaxIdentManager$$Lambda$7();

    private DiaxIdentManager$$Lambda$7() {
    }

    public static DiaxIdentManager$$Lambda$7 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object file) {
        return ((File) file).exists();
    }
}
