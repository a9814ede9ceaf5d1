/*
 * Wraps providerContainerComponent.pc() as a Factory<ProvidersContainer>; its only state is the
 * builder reference, so each get() is a fresh call into that component.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as pcProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$11 implements Factory<ProvidersContainer> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$11(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public ProvidersContainer get() {
        // The same providerContainerComponent also backs the SyncManager factory, so both depend
        // on that builder field being set before the first get().
        ProvidersContainer providersContainer = builder.providerContainerComponent.pc();
        if (providersContainer == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return providersContainer;
    }
}
