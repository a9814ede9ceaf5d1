/*
 * Syncs health checks both ways for the signed-in user and ends with a single SyncStatus of type
 * HEALTH_CHECK. Fetched checks missing from the local table are inserted, and local checks that
 * the fetch did not include are uploaded one by one.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OperatorAll;

public final class ErrorManager$$Lambda$11
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$11(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$11 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$11(errorManager);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        VehicleHealthCheck[] checks = (VehicleHealthCheck[])object;
        // The local list is what gets trimmed: each fetched check found in it by equals is
        // removed, so whatever remains exists only locally. For example, fetched [A, B] against
        // stored [B, C] inserts A and uploads C.
        List list = errorManager.healthChecksDatabaseService.queryAllByUser(AccountBase.retrieve(errorManager.accountManager.preferences, errorManager.accountManager.gson).getUserId());
        // fetched checks missing locally are stored; stored checks not among the fetched ones are uploaded
        if (checks != null && checks.length > 0) {
            int length = checks.length;
            int i = 0;
            while (i < length) {
                if (list.contains(checks[i])) {
                    list.remove(checks[i]);
                } else {
                    errorManager.healthChecksDatabaseService.insert(checks[i]);
                }
                ++i;
            }
        }
        // Each remaining check becomes its own upload through ErrorManager$$Lambda$16. After a
        // null or empty fetch, this is every stored check of the user.
        Observable observable = Observable.from(list).flatMap(ErrorManager$$Lambda$16.create(errorManager.vehicleCheckWebService));
        Func1 func1 = ErrorManager$$Lambda$17.getInstance();
        // OperatorAll emits one Boolean, which is false if any upload returned null.
        // ErrorManager$$Lambda$18 maps true and false to the same status, while an upload error
        // propagates instead.
        Observable statusObservable = observable.lift(new OperatorAll(func1)).map(ErrorManager$$Lambda$18.getInstance());
        SyncStatus syncStatus = new SyncStatus(SyncType.HEALTH_CHECK);
        return statusObservable.take(1).defaultIfEmpty(syncStatus);
    }
}
