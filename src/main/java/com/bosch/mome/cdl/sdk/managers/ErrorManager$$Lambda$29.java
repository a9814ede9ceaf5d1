/*
 * Logs "Syncing error" with the uuid of each uploaded error while ErrorManager$$Lambda$6 collects
 * the uploads. It leaves the collected status unchanged, and an emitted item that is not an Error
 * fails the cast with a ClassCastException.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import rx.functions.Action2;

import timber.log.Timber;

final class ErrorManager$$Lambda$29
implements Action2 {
    private static final ErrorManager$$Lambda$29 instance = new ErrorManager$$Lambda$29();

    private ErrorManager$$Lambda$29() {
    }

    public static ErrorManager$$Lambda$29 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object collected, Object value) {
        String uuid = ((Error)value).getUuid();
        String message = new StringBuilder("Syncing error ").append(uuid).toString();
        Timber.d(message);
    }
}
