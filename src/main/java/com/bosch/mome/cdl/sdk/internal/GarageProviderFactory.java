/*
 * Supplies the GarageProvider returned by GarageModule.provideGarageProvider. It asks the module
 * again on every get() and keeps nothing between calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import dagger.internal.Factory;

public final class GarageProviderFactory implements Factory<GarageProvider> {
    private final GarageComponent.GarageModule component;

    private GarageProviderFactory(GarageComponent.GarageModule component) {
        assert component != null;
        this.component = component;
    }

    public static GarageProviderFactory create(GarageComponent.GarageModule component) {
        return new GarageProviderFactory(component);
    }

    @Override
    public GarageProvider get() {
        GarageProvider provider = this.component.provideGarageProvider();
        // The module method must not return null, so a null result becomes a NullPointerException
        // here, at injection, instead of surfacing later in some consumer.
        if (provider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provider;
    }
}
