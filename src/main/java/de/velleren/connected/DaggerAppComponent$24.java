/*
 * Wraps diaxIdentComponent.provide() as a Factory<DiaxIdentProvider>, asking that component each
 * time a value is requested.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as diaxIdentProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$24 implements Factory<DiaxIdentProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$24(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public DiaxIdentProvider get() {
        // diaxIdentComponent must be set on the builder before the first get(), or this
        // dereference fails; a null provider also throws.
        DiaxIdentProvider diaxIdentProvider = builder.diaxIdentComponent.provide();
        if (diaxIdentProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return diaxIdentProvider;
    }
}
