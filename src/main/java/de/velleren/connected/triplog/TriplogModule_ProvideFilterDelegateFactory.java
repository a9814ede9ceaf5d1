/*
 * Dagger factory that asks a TriplogModule for the overview filter delegate on each get call and
 * throws NullPointerException instead of returning null. Instances are obtained only through
 * create.
 */
package de.velleren.connected.triplog;

import dagger.internal.Factory;

import de.velleren.connected.triplog.overview.OverviewFiltersDelegate;

public final class TriplogModule_ProvideFilterDelegateFactory implements Factory {

    private final TriplogModule module;

    @Override
    public final Object get() {
        OverviewFiltersDelegate delegate = module.provideFilterDelegate();
        if (delegate == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return delegate;
    }

    private TriplogModule_ProvideFilterDelegateFactory(TriplogModule module) {
        // The assert runs only when assertions are enabled. Otherwise a null module surfaces
        // later, in get.
        assert module != null;
        this.module = module;
    }

    public static TriplogModule_ProvideFilterDelegateFactory create(TriplogModule module) {
        return new TriplogModule_ProvideFilterDelegateFactory(module);
    }
}
