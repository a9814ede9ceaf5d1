/*
 * Dagger factory that returns the module's TripManager on every get call and rejects a null
 * result.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import dagger.internal.Factory;

public final class TripManagerModule_ProvideManagerFactory implements Factory<TripManager> {
    /**
     * Computed once per class, so the constructor's null check runs only when assertions are
     * enabled for this class.
     */
    private static boolean assertionsDisabled = !TripManagerModule_ProvideManagerFactory.class.desiredAssertionStatus();
    private final TripManagerModule module;

    @Override
    public final TripManager get() {
        TripManager manager = this.module.provideManager();
        // A null from provideManager turns into a NullPointerException here, before it can reach
        // an injected field.
        if (manager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return manager;
    }

    private TripManagerModule_ProvideManagerFactory(TripManagerModule module) {
        if (!assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public static TripManagerModule_ProvideManagerFactory create(TripManagerModule module) {
        return new TripManagerModule_ProvideManagerFactory(module);
    }
}
