/*
 * Produces the GATracker for injection. Each get pulls the Tracker from a ScopedProvider and the
 * SharedPreferences from the DaggerAppComponent$10 provider, then passes both to
 * GoogleAnalyticsModule.provideGATracker. Because the tracker comes through a scoped provider,
 * repeated calls reuse one Tracker, while this factory still builds a new GATracker on every call.
 */
package de.velleren.connected;


import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

public final class GoogleAnalyticsModule_ProvideSwitchFactory
        implements Factory {
    private static boolean assertionsDisabled = !GoogleAnalyticsModule_ProvideSwitchFactory.class.desiredAssertionStatus();

    private final GoogleAnalyticsModule module;
    private final ScopedProvider trackerProvider;
    private final DaggerAppComponent$10 preferencesProvider;

    private GoogleAnalyticsModule_ProvideSwitchFactory(GoogleAnalyticsModule module, ScopedProvider trackerProvider, DaggerAppComponent$10 preferencesProvider) {
        assert ((assertionsDisabled) || (module != null));
        this.module = module;
        assert ((assertionsDisabled) || (trackerProvider != null));
        this.trackerProvider = trackerProvider;
        assert ((assertionsDisabled) || (preferencesProvider != null));
        this.preferencesProvider = preferencesProvider;
    }

    public static GoogleAnalyticsModule_ProvideSwitchFactory create(GoogleAnalyticsModule module, ScopedProvider trackerProvider, DaggerAppComponent$10 preferencesProvider) {
        return new GoogleAnalyticsModule_ProvideSwitchFactory(module, trackerProvider, preferencesProvider);
    }

    @Override
    public final Object get() {
        // The cast is needed because the raw ScopedProvider returns Object; if it is bound to
        // something other than a Tracker, this fails with ClassCastException before the module is
        // called.
        GoogleAnalyticsModule.GATracker gaTracker = this.module.provideGATracker((Tracker) this.trackerProvider.get(), this.preferencesProvider.get());
        if (gaTracker == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return gaTracker;
    }
}
