/*
 * Fills the @Inject fields of GasStationActivity for Dagger. injectMembers runs the BaseActivity
 * injector first, then sets the endpoint from its factory and the tracker from its scoped
 * provider. Instances come only from create, because the constructor is private.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;

public final class GasStationActivity_MembersInjector implements MembersInjector<GasStationActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final Endpoint_Factory endpointFactory;
    private final ScopedProvider trackerProvider;

    @Override
    public final void injectMembers(GasStationActivity instance) {
        // A null instance throws NullPointerException before any field is touched.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.supertypeInjector.injectMembers(instance);
            instance.endpoint = this.endpointFactory.get();
            // The provider is raw, so its result is cast to GATracker; an object of any other type
            // throws ClassCastException.
            instance.gaTracker8 = (GoogleAnalyticsModule.GATracker)this.trackerProvider.get();
        }
    }

    private GasStationActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
        // stored and fails later in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert endpointProvider != null;
        this.endpointFactory = endpointProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static GasStationActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
        return new GasStationActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
    }
}
