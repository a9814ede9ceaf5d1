/*
 * Times a synchronous call, logs the elapsed milliseconds at info level under the given tag, and
 * then returns the call's result.
 */
package com.bosch.mome.cdl.sdk.tools;

import rx.functions.Func0;

import timber.log.Timber;

public class ReadTime {

    public static <T> T read(Func0<T> call, String tag) {
        long start = System.currentTimeMillis();
        T result = call.call();
        Timber.tag(tag).i("Time %s", (System.currentTimeMillis() - start));
        return result;
    }

}
