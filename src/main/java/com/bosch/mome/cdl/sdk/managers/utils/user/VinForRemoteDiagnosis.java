/*
 * Keeps an initialization flag that starts false and a serialized publish subject, and its private
 * constructor blocks outside instantiation.
 */
package com.bosch.mome.cdl.sdk.managers.utils.user;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class VinForRemoteDiagnosis {
    private boolean initialized = false;
    private SerializedSubject subject = new SerializedSubject<>(PublishSubject.create());

    private VinForRemoteDiagnosis() {
    }
}
