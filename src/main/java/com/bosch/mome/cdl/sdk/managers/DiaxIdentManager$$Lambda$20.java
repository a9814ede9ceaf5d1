/*
 * Reads the whole body of a content download started by DiaxIdentManager$$Lambda$3 into bytes
 * through readContentBytes. Because it runs inside that retry, a read error causes another
 * attempt.
 */
package com.bosch.mome.cdl.sdk.managers;

import okhttp3.ResponseBody;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$20 implements Func1 {
    private static final DiaxIdentManager$$Lambda$20 instance = new DiaxIdentManager$$Lambda$20();

    private DiaxIdentManager$$Lambda$20() {
    }

    public static DiaxIdentManager$$Lambda$20 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object body) {
        return DiaxIdentManager.readContentBytes((ResponseBody) body);
    }
}
