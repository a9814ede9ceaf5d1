/*
 * Injects EulaWebActivity. The StoredWebViewActivity injector runs first. Then the endpoint comes
 * from its factory, and the tracker comes from a scoped provider whose untyped result is cast to
 * the tracker type.
 */
package de.velleren.connected.login;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

/**
 * Dagger members injector for EulaWebActivity: the StoredWebViewActivity members first, then the
 * endpoint and the analytics tracker.
 */
public final class EulaWebActivity_MembersInjector implements MembersInjector<EulaWebActivity> {
    private final StoredWebViewActivity_MembersInjector supertypeInjector;
    private final Endpoint_Factory endpointFactory;
    /**
     * A raw ScopedProvider, so its get() returns Object and needs the cast in injectMembers. Being
     * scoped, it hands every injection the same tracker.
     */
    private final ScopedProvider trackerProvider;

    private EulaWebActivity_MembersInjector(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointFactory, ScopedProvider trackerProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert endpointFactory != null;
        this.endpointFactory = endpointFactory;
        // These asserts run only when assertions are enabled; otherwise a null provider first
        // shows up during injection.
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public void injectMembers(EulaWebActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.endpoint = endpointFactory.get();
        // The cast throws ClassCastException if the provider returns anything other than a
        // GATracker.
        instance.gaTracker2 = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
    }

    public static EulaWebActivity_MembersInjector create(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointFactory, ScopedProvider trackerProvider) {
        return new EulaWebActivity_MembersInjector(supertypeInjector, endpointFactory, trackerProvider);
    }
}
