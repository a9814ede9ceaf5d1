/*
 * Creates one serialized PublishSubject and exposes it two ways: as a shared EventBus for reading,
 * and wrapped in an EventSubjectHolder for emitting. Short values pushed into the subject
 * therefore reach the EventBus subscribers.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.EventBus;

import rx.Observable;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Provides the {@link EventBus} and the {@link SerializedSubject} that feeds it
 */
public class EventBusModule {

    private final SerializedSubject<Short, Short> subject;
    private final EventBus eventBus;

    public EventBusModule() {
        // The serialized wrapper lets several threads call onNext without breaking Rx's rule that
        // notifications arrive one at a time.
        subject = new SerializedSubject<>(PublishSubject.<Short>create());
        // publish with refCount shares one upstream subscription among all bus subscribers,
        // connecting on the first and disconnecting when the last leaves. onBackpressureBuffer
        // queues values for slow consumers instead of failing.
        ConnectableObservable<Short> sobs = subject.asObservable().onBackpressureBuffer().publish();
        Observable<Short> cobs = sobs.refCount();
        eventBus = new EventBus(cobs);
    }

    EventBus getEventBus() {
        return eventBus;
    }

    EventSubjectHolder getSubjectHolder() {
        // Each call makes a new holder, but every holder wraps the same subject.
        return new EventSubjectHolder( subject);
    }
}
