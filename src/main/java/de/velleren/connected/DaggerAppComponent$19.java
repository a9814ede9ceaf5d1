/*
 * Wraps costComponent.provide() as a Factory<CostProvider>, with no caching and no state beyond
 * the builder.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as costProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$19 implements Factory<CostProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$19(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public CostProvider get() {
        // Each get() makes one call to costComponent.provide(); the null check turns a missing
        // provider into an immediate NullPointerException.
        CostProvider costProvider = builder.costComponent.provide();
        if (costProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return costProvider;
    }
}
