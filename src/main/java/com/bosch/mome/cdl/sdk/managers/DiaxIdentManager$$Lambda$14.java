/*
 * Reads an UPDATE download's whole response body into a byte array through
 * readUpdatedContentBytes. Because this map sits inside the retry in DiaxIdentManager$$Lambda$8, a
 * read failure also triggers a retry.
 */
package com.bosch.mome.cdl.sdk.managers;

import okhttp3.ResponseBody;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$14 implements Func1 {
    private static final DiaxIdentManager$$Lambda$14 instance = new DiaxIdentManager$$Lambda$14();

    private DiaxIdentManager$$Lambda$14() {
    }

    public static DiaxIdentManager$$Lambda$14 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object body) {
        return DiaxIdentManager.readUpdatedContentBytes((ResponseBody) body);
    }
}
