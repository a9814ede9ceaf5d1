/*
 * Process-wide event channel: notifyThatUserEditVehicle emits a fresh object to the current
 * subscribers of obserUserVehicleEdits. The PublishSubject is wrapped in a SerializedSubject so
 * that calls from several threads are delivered one at a time. Subscribers that join later miss
 * earlier events.
 */
package com.bosch.mome.cdl.sdk.dongle;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class UserEditedVehicle {
    private static UserEditedVehicle instance;
    private SerializedSubject editSubject = new SerializedSubject<>(PublishSubject.create());

    private UserEditedVehicle() {}

    public static UserEditedVehicle getInstance() {
        if (instance == null) {
            instance = new UserEditedVehicle();
        }
        return instance;
    }

    public void notifyThatUserEditVehicle() {
        editSubject.onNext(new Object());
    }

    public Observable<Object> obserUserVehicleEdits() {
        return editSubject;
    }

}
