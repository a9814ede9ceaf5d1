/*
 * Builds the collect state for the error uploads in ErrorManager$$Lambda$6. It creates a new
 * SyncStatus of type ERROR per call, so each sync run emits its own status object rather than a
 * shared one.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import rx.functions.Func0;

final class ErrorManager$$Lambda$28
implements Func0 {
    private static final ErrorManager$$Lambda$28 instance = new ErrorManager$$Lambda$28();

    private ErrorManager$$Lambda$28() {
    }

    public static ErrorManager$$Lambda$28 getInstance() {
        return instance;
    }

    @Override
    public final Object call() {
        return new SyncStatus(SyncType.ERROR);
    }
}
