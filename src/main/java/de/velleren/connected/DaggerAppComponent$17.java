/*
 * Wraps mapComponent.provide() as a Factory<MapProvider>; because it holds only the builder, it
 * asks the map component afresh on each get().
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as mapProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$17 implements Factory<MapProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$17(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public MapProvider get() {
        // mapComponent is read from the builder at call time, so a value set after this factory is
        // created still takes effect.
        MapProvider mapProvider = builder.mapComponent.provide();
        if (mapProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return mapProvider;
    }
}
