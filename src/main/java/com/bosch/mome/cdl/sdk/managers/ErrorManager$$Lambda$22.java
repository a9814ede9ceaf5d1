/*
 * Fetches and stores the dtc details for one error. It emits one insert status per stored
 * description, or nothing when details for the code already exist.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ErrorManager$$Lambda$22
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$22(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$22 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$22(errorManager);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        Error error = (Error)object;
        // The table is checked again here rather than trusting the earlier model lookup. A code
        // stored since that lookup, for instance by an earlier error with the same code, skips the
        // request.
        List list = errorManager.errorDatabaseService.getDtcs(error.getDtc());
        // the dtc is already stored locally
        if (list != null && list.size() > 0) {
            return Observable.empty();
        }
        // Fetched containers pass through ErrorManager$$Lambda$25, which yields their
        // descriptions, and ErrorManager$$Lambda$26 inserts each one as it arrives.
        Observable observable = errorManager.dtcWebService.getDtcs(error.getDtc());
        ErrorManager$$Lambda$25 toDescriptions = ErrorManager$$Lambda$25.getInstance();
        Observable descriptions = observable.flatMap(toDescriptions);
        ErrorManager$$Lambda$26 insertDtc = ErrorManager$$Lambda$26.create(errorManager.errorDatabaseService);
        return descriptions.map(insertDtc);
    }
}
