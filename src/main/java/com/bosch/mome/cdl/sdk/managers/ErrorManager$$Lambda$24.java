/*
 * While ErrorManager$$Lambda$9 collects, logs "dtc added" for each insert status of zero or more.
 * Negative statuses are skipped silently, and the collected status stays untouched in both cases.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action2;

import timber.log.Timber;

final class ErrorManager$$Lambda$24
implements Action2 {
    private static final ErrorManager$$Lambda$24 instance = new ErrorManager$$Lambda$24();

    private ErrorManager$$Lambda$24() {
    }

    public static ErrorManager$$Lambda$24 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object collected, Object value) {
        Long status = (Long)value;
        if (status < 0L) return;
        Timber.d("dtc added");
    }
}
