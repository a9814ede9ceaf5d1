/*
 * Ignores its input and returns a new SyncStatus of type HEALTH_CHECK. As a result, the true and
 * the false outcome of OperatorAll in ErrorManager$$Lambda$11 end in the same status.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import rx.functions.Func1;

final class ErrorManager$$Lambda$18
implements Func1 {
    private static final ErrorManager$$Lambda$18 instance = new ErrorManager$$Lambda$18();

    private ErrorManager$$Lambda$18() {
    }

    public static ErrorManager$$Lambda$18 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        return new SyncStatus(SyncType.HEALTH_CHECK);
    }
}
