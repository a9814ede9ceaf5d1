/*
 * On each subscription, queries the vehicle's stored errors with both flags FALSE, attaches the
 * stored dtc model to each, and emits the list once before completing. A null result is emitted as
 * is: ErrorManager$$Lambda$19 filters it out, and ErrorManager$$Lambda$30 replaces it with an
 * empty list.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ErrorManager$1
implements Observable.OnSubscribe {
    private ErrorManager manager;
    private String vehicleId;

    public ErrorManager$1(ErrorManager errorManager, String string) {
        this.manager = errorManager;
        this.vehicleId = string;
    }

    @Override
    public void call(Object object) {
        Subscriber subscriber = (Subscriber)object;
        List list = this.manager.errorDatabaseService.getErrors(this.vehicleId, Boolean.FALSE, Boolean.FALSE);
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Error error = (Error)iterator.next();
                this.manager.attachDtcModel(error);
            }
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
