/*
 * Fills the injectable fields of a DataUsageWebActivity. The StoredWebViewActivity members are set
 * first through the supertype injector, then endpoint comes from Endpoint_Factory and gaTracker3
 * from the scoped provider. The constructor is private, so create is the only way to build one.
 */
package de.velleren.connected.login;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class DataUsageWebActivity_MembersInjector implements MembersInjector {
    /**
     * True when assertions are off for this class; the constructor then accepts null dependencies
     * without checking them.
     */
    private static boolean assertionsDisabled = !DataUsageWebActivity_MembersInjector.class.desiredAssertionStatus();
    private final StoredWebViewActivity_MembersInjector supertypeInjector;
    private final Endpoint_Factory endpointFactory;
    private final ScopedProvider trackerProvider;

    private DataUsageWebActivity_MembersInjector(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointFactory, ScopedProvider trackerProvider) {
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || endpointFactory != null) {
                this.endpointFactory = endpointFactory;
                // With assertions on, each dependency is checked in turn, and the first null one
                // throws an AssertionError, so no injector is returned.
                if (assertionsDisabled || trackerProvider != null) {
                    this.trackerProvider = trackerProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static DataUsageWebActivity_MembersInjector create(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointFactory, ScopedProvider trackerProvider) {
        return new DataUsageWebActivity_MembersInjector(supertypeInjector, endpointFactory, trackerProvider);
    }

    @Override
    public final void injectMembers(Object o) {
        DataUsageWebActivity dataUsageWebActivity = (DataUsageWebActivity) o;
        if (dataUsageWebActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(dataUsageWebActivity);
        dataUsageWebActivity.endpoint = this.endpointFactory.get();
        // The provider is untyped, so its result is cast here; a value of any other type would
        // throw a ClassCastException.
        dataUsageWebActivity.gaTracker3 = (GoogleAnalyticsModule.GATracker) this.trackerProvider.get();
    }
}
