/*
 * Checks one dtc insert status inside a collect and leaves the collected state unchanged. A status
 * of zero or more passes silently, while a negative one such as -1 is logged as "Incorrectly saved
 * dtc with status:-1".
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Action2;

import timber.log.Timber;

final class ErrorManager$$Lambda$15
implements Action2 {
    private static final ErrorManager$$Lambda$15 instance = new ErrorManager$$Lambda$15();

    private ErrorManager$$Lambda$15() {
    }

    public static ErrorManager$$Lambda$15 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object collected, Object value) {
        Long status = (Long)value;
        if (status >= 0L) return;
        String message = "Incorrectly saved dtc with status:".concat(String.valueOf(status));
        Timber.e(message);
    }
}
