/*
 * Single shared, stateless function that emits only the first element of a String array.
 */
package com.bosch.mome.cdl.sdk.api;

import rx.Observable;
import rx.functions.Func1;

final class CDMap$$Lambda$7 implements Func1 {
    private static final CDMap$$Lambda$7 instance = new CDMap$$Lambda$7();

    private CDMap$$Lambda$7() {
    }

    public static CDMap$$Lambda$7 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        return Observable.just(((String[]) obj)[0]);
    }
}
