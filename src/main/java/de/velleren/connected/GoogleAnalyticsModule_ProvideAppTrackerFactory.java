package de.velleren.connected;


import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

/**
 * Builds the Tracker by calling provideAppTracker with the Context from contextProvider. This
 * factory does not cache, so every get() calls the module again.
 */
public final class GoogleAnalyticsModule_ProvideAppTrackerFactory
        implements Factory {
    private static boolean assertionsDisabled = !GoogleAnalyticsModule_ProvideAppTrackerFactory.class.desiredAssertionStatus();

    private final GoogleAnalyticsModule module;
    private final DaggerAppComponent$9 contextProvider;

    private GoogleAnalyticsModule_ProvideAppTrackerFactory(GoogleAnalyticsModule paramGoogleAnalyticsModule, DaggerAppComponent$9 paramContextProvider) {
        assert ((assertionsDisabled) || (paramGoogleAnalyticsModule != null));
        this.module = paramGoogleAnalyticsModule;
        assert ((assertionsDisabled) || (paramContextProvider != null));
        this.contextProvider = paramContextProvider;
    }

    public static GoogleAnalyticsModule_ProvideAppTrackerFactory create(GoogleAnalyticsModule paramGoogleAnalyticsModule, DaggerAppComponent$9 paramContextProvider) {
        return new GoogleAnalyticsModule_ProvideAppTrackerFactory(paramGoogleAnalyticsModule, paramContextProvider);
    }

    @Override
    public final Object get() {
        Tracker localTracker = this.module.provideAppTracker(this.contextProvider.get());
        // Turns a null tracker into a NullPointerException here, before any consumer receives it.
        if (localTracker == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return localTracker;
    }
}
