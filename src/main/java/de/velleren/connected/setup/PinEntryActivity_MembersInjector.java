/*
 * Fills PinEntryActivity's injected fields. injectMembers first runs the BaseActivity injector on
 * the instance, then sets preferences from the shared-preferences provider and endpoint from the
 * endpoint factory. Each provider is asked with get() on every call. Instances come only from
 * create, because the constructor is private.
 */
package de.velleren.connected.setup;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$10;
import de.velleren.connected.utils.webview.Endpoint_Factory;

public final class PinEntryActivity_MembersInjector implements MembersInjector<PinEntryActivity> {
    private static boolean assertionsEnabled = !PinEntryActivity_MembersInjector.class.desiredAssertionStatus();
    /**
     * These three are held for the injector's lifetime and reused for every activity instance it
     * injects.
     */
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$10 sharedPreferencesProvider;
    private final Endpoint_Factory endpointFactory;

    private PinEntryActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
                                             DaggerAppComponent$10 mSharedPreferencesProvider,
                                             Endpoint_Factory endpointProvider) {
        if (!assertionsEnabled && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!assertionsEnabled && mSharedPreferencesProvider == null) {
            throw new AssertionError();
        }
        this.sharedPreferencesProvider = mSharedPreferencesProvider;
        if (!assertionsEnabled && endpointProvider == null) {
            throw new AssertionError();
        }
        this.endpointFactory = endpointProvider;
    }

    @Override
    public final void injectMembers(PinEntryActivity instance) {
        // A null instance is rejected before any field, base or own, is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class fields are set first, then this class's two fields.
        this.supertypeInjector.injectMembers(instance);
        instance.preferences = this.sharedPreferencesProvider.get();
        instance.endpoint = endpointFactory.get();
    }

    public static PinEntryActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector,
                                                          DaggerAppComponent$10 mSharedPreferencesProvider,
                                                          Endpoint_Factory endpointProvider) {
        return new PinEntryActivity_MembersInjector(supertypeInjector, mSharedPreferencesProvider, endpointProvider);
    }
}
