/*
 * Exposes GoogleAnalyticsModule.provideAppTracker as a Dagger Factory. Each get takes a context
 * from the DaggerAppComponent$9 provider and asks the module for a Tracker.
 */
package de.velleren.connected;


import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

public final class GoogleAnalyticsModule_ProvideAppTrackerFactory
        implements Factory {
    private static boolean assertionsDisabled = !GoogleAnalyticsModule_ProvideAppTrackerFactory.class.desiredAssertionStatus();

    private final GoogleAnalyticsModule module;
    private final DaggerAppComponent$9 contextProvider;

    private GoogleAnalyticsModule_ProvideAppTrackerFactory(GoogleAnalyticsModule module, DaggerAppComponent$9 contextProvider) {
        assert ((assertionsDisabled) || (module != null));
        this.module = module;
        assert ((assertionsDisabled) || (contextProvider != null));
        this.contextProvider = contextProvider;
    }

    public static GoogleAnalyticsModule_ProvideAppTrackerFactory create(GoogleAnalyticsModule module, DaggerAppComponent$9 contextProvider) {
        return new GoogleAnalyticsModule_ProvideAppTrackerFactory(module, contextProvider);
    }

    @Override
    public final Object get() {
        // This factory does not cache, so each get calls provideAppTracker again and builds a new
        // Tracker; any sharing has to come from a scoped wrapper around it.
        Tracker tracker = this.module.provideAppTracker(this.contextProvider.get());
        // A null Tracker becomes a NullPointerException here rather than being handed to
        // dependents.
        if (tracker == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return tracker;
    }
}
