/*
 * Injects a ConnectedApplication. create stores a supertype injector and six providers;
 * injectMembers later runs the supertype injector, then copies one value from each provider into
 * the application's fields in a fixed order. The account field uses the same DaggerAppComponent$4
 * provider type as BaseActivity_MembersInjector, and the tracker again arrives through a
 * ScopedProvider typed as Object.
 */
package de.velleren.connected;


import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.velleren.connected.crashmanager.CrashManagerModule_ProvideCrashManagerFactory;


public final class ConnectedApplication_MembersInjector
        implements MembersInjector {
    /**
     * The constructor's null checks rely on this flag and run only when assertions are enabled for
     * the class.
     */
    private static boolean assertionsDisabled = !ConnectedApplication_MembersInjector.class.desiredAssertionStatus();

    private final MembersInjector supertypeInjector;
    private final CrashManagerModule_ProvideCrashManagerFactory crashManagerProvider;
    private final DaggerAppComponent$4 accountDataProvider;
    private final DaggerAppComponent$11 providersContainerProvider;
    private final DaggerAppComponent$12 firmwareProvider;
    private final DaggerAppComponent$13 clientProvider;
    private final ScopedProvider gaTrackerProvider;

    private ConnectedApplication_MembersInjector(MembersInjector supertypeInjector, CrashManagerModule_ProvideCrashManagerFactory crashManagerProvider, DaggerAppComponent$4 accountDataProvider, DaggerAppComponent$11 providersContainerProvider, DaggerAppComponent$12 firmwareProvider, DaggerAppComponent$13 clientProvider, ScopedProvider gaTrackerProvider) {
        assert ((assertionsDisabled) || (supertypeInjector != null));
        this.supertypeInjector = supertypeInjector;
        assert ((assertionsDisabled) || (crashManagerProvider != null));
        this.crashManagerProvider = crashManagerProvider;
        assert ((assertionsDisabled) || (accountDataProvider != null));
        this.accountDataProvider = accountDataProvider;
        assert ((assertionsDisabled) || (providersContainerProvider != null));
        this.providersContainerProvider = providersContainerProvider;
        assert ((assertionsDisabled) || (firmwareProvider != null));
        this.firmwareProvider = firmwareProvider;
        assert ((assertionsDisabled) || (clientProvider != null));
        this.clientProvider = clientProvider;
        assert ((assertionsDisabled) || (gaTrackerProvider != null));
        this.gaTrackerProvider = gaTrackerProvider;
    }

    public static ConnectedApplication_MembersInjector create(MembersInjector supertypeInjector, CrashManagerModule_ProvideCrashManagerFactory crashManagerProvider, DaggerAppComponent$4 accountDataProvider, DaggerAppComponent$11 providersContainerProvider, DaggerAppComponent$12 firmwareProvider, DaggerAppComponent$13 clientProvider, ScopedProvider gaTrackerProvider) {
        return new ConnectedApplication_MembersInjector(supertypeInjector, crashManagerProvider, accountDataProvider, providersContainerProvider, firmwareProvider, clientProvider, gaTrackerProvider);
    }

    @Override
    public final void injectMembers(Object paramObject) {
        // Casting null does not throw, so a null argument reaches the explicit check below; an
        // argument that is not a ConnectedApplication fails here with ClassCastException.
        ConnectedApplication application = (ConnectedApplication) paramObject;
        if (application == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector goes first so inherited fields are set before the ones declared
        // on ConnectedApplication.
        this.supertypeInjector.injectMembers(application);
        // get is called again on every injection; whether it returns a shared or a new instance is
        // up to each provider.
        application.crashManager = this.crashManagerProvider.get();
        application.accountProvider = this.accountDataProvider.get();
        application.providers = this.providersContainerProvider.get();
        application.firmwareProvider = this.firmwareProvider.get();
        application.httpClient = this.clientProvider.get();
        // The raw ScopedProvider returns Object, hence the cast; a value of another type throws
        // ClassCastException after the five fields above are already assigned.
        application.gaTracker = ((GoogleAnalyticsModule.GATracker) this.gaTrackerProvider.get());
    }
}
