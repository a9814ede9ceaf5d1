/*
 * Initial collect state for ErrorManager$$Lambda$9: a new SyncStatus of type ERROR built with
 * 100.0f. ErrorManager$$Lambda$24 never alters it, so this is exactly the status that step emits.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import rx.functions.Func0;

final class ErrorManager$$Lambda$23
implements Func0 {
    private static final ErrorManager$$Lambda$23 instance = new ErrorManager$$Lambda$23();

    private ErrorManager$$Lambda$23() {
    }

    public static ErrorManager$$Lambda$23 getInstance() {
        return instance;
    }

    @Override
    public final Object call() {
        return new SyncStatus(SyncType.ERROR, 100.0f);
    }
}
