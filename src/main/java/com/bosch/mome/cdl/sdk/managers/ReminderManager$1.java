/*
 * On each subscription, builds a map from each top-level service type to the list of its direct
 * sub types, emits the map once and completes. A type whose parent id is 0 or -1 becomes a key.
 * Any other type is added under the key whose id equals its parent id, found through
 * ReminderManager.findServiceType.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceTypesList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

class ReminderManager$1 implements Observable.OnSubscribe<Map<ServiceType, List<ServiceType>>> {
    private ReminderManager owner;
    private ServiceTypesList serviceTypesList;

    ReminderManager$1(ReminderManager owner, ServiceTypesList serviceTypesList) {
        this.owner = owner;
        this.serviceTypesList = serviceTypesList;
    }

    @Override
    public void call(final Subscriber<? super Map<ServiceType, List<ServiceType>>> subscriber) {
        ServiceTypesList serviceTypesList = this.serviceTypesList;
        if (serviceTypesList != null && serviceTypesList.getServiceTypes() != null) {
            Map<ServiceType, List<ServiceType>> subServiceTypesMap = new HashMap<>();
            for (ServiceType serviceType : serviceTypesList.getServiceTypes()) {
                if (serviceType.getParentId() == 0 || serviceType.getParentId() == -1) {
                    subServiceTypesMap.put(serviceType, new ArrayList<>());
                } else {
                    // Parents are searched only among keys already added, so a sub type listed
                    // before its parent, or one whose parent is itself a sub type, is skipped. For
                    // example, id 5 (parent 0) followed by id 7 (parent 5) gives {5:[7]}, but the
                    // reverse order gives {5:[]}.
                    ServiceType subType = ReminderManager.findServiceType(subServiceTypesMap.keySet(), serviceType.getParentId());
                    if (subType != null) {
                        subServiceTypesMap.get(subType).add(serviceType);
                    }
                }
            }
            subscriber.onNext(subServiceTypesMap);
            subscriber.onCompleted();
        } else {
            Timber.e("serviceTypesList == null or empty");
            // A null list or a null getServiceTypes result ends the stream with onError, while an
            // empty list emits an empty map.
            subscriber.onError(new NullPointerException());
        }

    }
}
