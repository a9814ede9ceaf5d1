/*
 * First map step of the VALID branch in DiaxIdentManager$$Lambda$8. It reads the whole download
 * response into bytes through readValidContentBytes, and an IOException arrives in the stream as a
 * RuntimeException.
 */
package com.bosch.mome.cdl.sdk.managers;

import okhttp3.ResponseBody;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$11 implements Func1 {
    private static final DiaxIdentManager$$Lambda$11 instance = new DiaxIdentManager$$Lambda$11();

    private DiaxIdentManager$$Lambda$11() {
    }

    public static DiaxIdentManager$$Lambda$11 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object body) {
        return DiaxIdentManager.readValidContentBytes((ResponseBody) body);
    }
}
