/*
 * Factory that turns preferences from its provider into a DownloadContentStrategy through the
 * module, creating a fresh strategy on every get(). Instances come only from create(), and both
 * arguments are checked when assertions are enabled.
 */
package com.bosch.mome.cdl.sdk;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;

import dagger.internal.Factory;

public final class DownloadContentComponent$Module_StrategyFactory implements Factory {
    private static boolean assertionsDisabled = !DownloadContentComponent$Module_StrategyFactory.class.desiredAssertionStatus();
    private final DownloadContentComponent.Module module;
    private final Factory preferencesProvider;

    @Override
    public final Object get() {
        // The provider's value is cast to SharedPreferences, so any other type fails here with
        // ClassCastException before the module is called.
        DownloadContentStrategy strategy = this.module.createStrategy((SharedPreferences) this.preferencesProvider.get());
        if (strategy != null) {
            return strategy;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    private DownloadContentComponent$Module_StrategyFactory(DownloadContentComponent.Module module, Factory preferencesProvider) {
        // The module is checked first, so when both arguments are null the first AssertionError
        // concerns the module. With assertions disabled, nulls are stored and fail only later, in
        // get().
        if (assertionsDisabled || module != null) {
            this.module = module;
            if (assertionsDisabled || preferencesProvider != null) {
                this.preferencesProvider = preferencesProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static DownloadContentComponent$Module_StrategyFactory create(DownloadContentComponent.Module module, Factory preferencesProvider) {
        return new DownloadContentComponent$Module_StrategyFactory(module, preferencesProvider);
    }
}
