/*
 * On each subscription, queries the vehicle's stored errors with the flags TRUE and FALSE,
 * attaches the stored dtc model to every error returned, and emits the list once before
 * completing. A null result is passed on unchanged, and the query is repeated for every
 * subscriber.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ErrorManager$2
implements Observable.OnSubscribe {
    private ErrorManager manager;
    private String vehicleId;

    public ErrorManager$2(ErrorManager errorManager, String string) {
        this.manager = errorManager;
        this.vehicleId = string;
    }

    @Override
    public void call(Object object) {
        Subscriber subscriber = (Subscriber)object;
        List list = this.manager.errorDatabaseService.getErrors(this.vehicleId, Boolean.TRUE, Boolean.FALSE);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                Error error = (Error)list.get(i);
                this.manager.attachDtcModel(error);
            }
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
