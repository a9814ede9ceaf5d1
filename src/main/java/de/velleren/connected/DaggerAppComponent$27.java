/*
 * Wraps utilsComponent.eventBus() as a Factory<EventBus>, asking that component on every request.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.model.EventBus;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as eventBus: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$27 implements Factory<EventBus> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$27(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public EventBus get() {
        // Any sharing of one bus between injected classes comes from eventBus(); this factory
        // neither caches nor wraps the bus, and it rejects null.
        EventBus eventBus = builder.utilsComponent.eventBus();
        if (eventBus == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return eventBus;
    }
}
