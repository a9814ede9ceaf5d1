package de.velleren.connected;


import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.velleren.connected.crashmanager.CrashManagerModule_ProvideCrashManagerFactory;


/**
 * Fills the injected fields of a ConnectedApplication. accountDataProvider has the same
 * DaggerAppComponent$4 type that BaseActivity_MembersInjector uses for its accountProvider.
 */
public final class ConnectedApplication_MembersInjector
        implements MembersInjector {
    /**
     * The inverted assertion status means the null checks below run only with assertions enabled.
     * With assertions off, a null provider surfaces only when injectMembers calls it.
     */
    private static boolean assertionsDisabled = !ConnectedApplication_MembersInjector.class.desiredAssertionStatus();

    private final MembersInjector supertypeInjector;
    private final CrashManagerModule_ProvideCrashManagerFactory crashManagerProvider;
    private final DaggerAppComponent$4 accountDataProvider;
    private final DaggerAppComponent$11 providersContainerProvider;
    private final DaggerAppComponent$12 firmwareProvider;
    private final DaggerAppComponent$13 clientProvider;
    private final ScopedProvider gaTrackerProvider;

    private ConnectedApplication_MembersInjector(MembersInjector paramNoOpMembersInjector, CrashManagerModule_ProvideCrashManagerFactory paramCrashManagerModule_ProvideCrashManagerFactory, DaggerAppComponent$4 paramAccountProvider, DaggerAppComponent$11 paramProvidersContainerFactory, DaggerAppComponent$12 paramFirmwareProvider, DaggerAppComponent$13 paramClientProviderFactory, ScopedProvider paramScopedProvider) {
        assert ((assertionsDisabled) || (paramNoOpMembersInjector != null));
        this.supertypeInjector = paramNoOpMembersInjector;
        assert ((assertionsDisabled) || (paramCrashManagerModule_ProvideCrashManagerFactory != null));
        this.crashManagerProvider = paramCrashManagerModule_ProvideCrashManagerFactory;
        assert ((assertionsDisabled) || (paramAccountProvider != null));
        this.accountDataProvider = paramAccountProvider;
        assert ((assertionsDisabled) || (paramProvidersContainerFactory != null));
        this.providersContainerProvider = paramProvidersContainerFactory;
        assert ((assertionsDisabled) || (paramFirmwareProvider != null));
        this.firmwareProvider = paramFirmwareProvider;
        assert ((assertionsDisabled) || (paramClientProviderFactory != null));
        this.clientProvider = paramClientProviderFactory;
        assert ((assertionsDisabled) || (paramScopedProvider != null));
        this.gaTrackerProvider = paramScopedProvider;
    }

    public static ConnectedApplication_MembersInjector create(MembersInjector paramNoOpMembersInjector, CrashManagerModule_ProvideCrashManagerFactory paramCrashManagerModule_ProvideCrashManagerFactory, DaggerAppComponent$4 paramAccountProvider, DaggerAppComponent$11 paramProvidersContainerFactory, DaggerAppComponent$12 paramFirmwareProvider, DaggerAppComponent$13 paramClientProviderFactory, ScopedProvider paramScopedProvider) {
        return new ConnectedApplication_MembersInjector(paramNoOpMembersInjector, paramCrashManagerModule_ProvideCrashManagerFactory, paramAccountProvider, paramProvidersContainerFactory, paramFirmwareProvider, paramClientProviderFactory, paramScopedProvider);
    }

    @Override
    public final void injectMembers(Object paramObject) {
        // A null argument passes this cast and is rejected just below. Any other type throws
        // ClassCastException here.
        ConnectedApplication paramConnectedApplication = (ConnectedApplication) paramObject;
        if (paramConnectedApplication == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs before the subclass fields are assigned.
        this.supertypeInjector.injectMembers(paramConnectedApplication);
        paramConnectedApplication.crashManager = this.crashManagerProvider.get();
        paramConnectedApplication.accountProvider = this.accountDataProvider.get();
        paramConnectedApplication.providers = this.providersContainerProvider.get();
        paramConnectedApplication.firmwareProvider = this.firmwareProvider.get();
        paramConnectedApplication.httpClient = this.clientProvider.get();
        // gaTrackerProvider is a ScopedProvider, so repeated injections through it get the same
        // GATracker instance.
        paramConnectedApplication.gaTracker = ((GoogleAnalyticsModule.GATracker) this.gaTrackerProvider.get());
    }
}
