/*
 * Wraps the module's serialized subject so it can be injected as its own type. Holders of it can
 * push Short events to the EventBus.
 */
package com.bosch.mome.cdl.sdk.internal;

import rx.subjects.SerializedSubject;

/**
 * Container for {@link SerializedSubject}
 */
public class EventSubjectHolder {
    public final SerializedSubject<Short,Short> subject;

    EventSubjectHolder(SerializedSubject<Short,Short> subject) {
        this.subject = subject;
    }
}
