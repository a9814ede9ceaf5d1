/*
 * On each subscription, queries the vehicle's stored errors with a null first flag and FALSE, then
 * emits the whole list once and completes. Dtc models are attached only to parent errors, so child
 * errors stay in the emitted list without a model, and a null result is emitted as is.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ErrorManager$3
implements Observable.OnSubscribe {
    private ErrorManager manager;
    private String vehicleId;

    public ErrorManager$3(ErrorManager errorManager, String string) {
        this.manager = errorManager;
        this.vehicleId = string;
    }

    @Override
    public void call(Object object) {
        Subscriber subscriber = (Subscriber)object;
        List list = this.manager.errorDatabaseService.getErrors(this.vehicleId, null, Boolean.FALSE);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Error error = (Error)iterator.next();
                // child errors are skipped
                if (error.getParentUUID() != null && !error.getParentUUID().equals("")) continue;
                this.manager.attachDtcModel(error);
            }
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
