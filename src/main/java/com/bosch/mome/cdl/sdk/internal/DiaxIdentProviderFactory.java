/*
 * Supplies DiaxIdentProvider instances by calling provideDiaxIdentProvider() on the module given
 * to create(), and rejects a null result on every get().
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;

import dagger.internal.Factory;

public final class DiaxIdentProviderFactory implements Factory<DiaxIdentProvider> {
    private static boolean assertionsDisabled = !DiaxIdentProviderFactory.class.desiredAssertionStatus();
    private final DiaxIdentComponent.DiaxIdentProviderModule module;

    @Override
    public final DiaxIdentProvider get() {
        // The module is asked on each call; whether the same provider comes back is up to the
        // module.
        DiaxIdentProvider diaxIdentProvider = this.module.provideDiaxIdentProvider();
        // A null from the module becomes a NullPointerException here rather than reaching the
        // caller.
        if (diaxIdentProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return diaxIdentProvider;
    }

    private DiaxIdentProviderFactory(DiaxIdentComponent.DiaxIdentProviderModule module) {
        // Without assertions, a null module is stored and fails only when get() dereferences it;
        // with assertions, it is refused here.
        if (assertionsDisabled) {
            this.module = module;
        } else if (module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static DiaxIdentProviderFactory create(DiaxIdentComponent.DiaxIdentProviderModule module) {
        return new DiaxIdentProviderFactory(module);
    }
}
