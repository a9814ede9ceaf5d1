/*
 * Reconciles the errors returned by the server with the locally held list. Server errors already
 * held are dropped from the local list, unknown ones are stored in the database, and what remains
 * locally is uploaded. The step ends in one SyncStatus of type ERROR.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.carhealth.ErrorsResponse;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public final class ErrorManager$$Lambda$6
implements Func2 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$6(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$6 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$6(errorManager);
    }

    @Override
    public final Object call(Object object, Object collected) {
        ErrorManager errorManager = this.manager;
        ErrorsResponse errorsResponse = (ErrorsResponse)object;
        AbstractCollection localErrors = (ArrayList)collected;
        // errors known to the response are stored locally; the others are uploaded
        if (errorsResponse != null && errorsResponse.getErrors() != null) {
            List<Error> list = errorsResponse.getErrors();
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                if (localErrors.contains(list.get(i))) {
                    localErrors.remove(list.get(i));
                    continue;
                }
                if (errorManager.errorDatabaseService.insertError(list.get(i)) >= 0L) continue;
                localErrors.remove(list.get(i));
            }
        }
        // Uploads are merged through ErrorManager$$Lambda$27 and collected into the status from
        // ErrorManager$$Lambda$28. That status arrives only after all uploads complete, and an
        // upload error ends the stream with that error.
        Observable observable = Observable.from(localErrors).flatMap(ErrorManager$$Lambda$27.create(errorManager)).collect(ErrorManager$$Lambda$28.getInstance(), ErrorManager$$Lambda$29.getInstance());
        SyncStatus syncStatus = new SyncStatus(SyncType.ERROR);
        // take(1) and defaultIfEmpty bound the result to exactly one status.
        return observable.take(1).defaultIfEmpty(syncStatus);
    }
}
