/*
 * Creates a new Endpoint on every get call from the value the held provider returns. The
 * constructor is private, so instances come only from the static create method.
 */
package de.velleren.connected.utils.webview;


import dagger.internal.Factory;

import de.velleren.connected.DaggerAppComponent$4;

public final class Endpoint_Factory implements Factory<Endpoint> {
    private static boolean assertionsDisabled;

    static {
        // Computed once when the class loads, so the null check on the provider runs only when
        // assertions are enabled for this class.
        assertionsDisabled = !Endpoint_Factory.class.desiredAssertionStatus();
    }

    private final DaggerAppComponent$4 provider;

    private Endpoint_Factory(DaggerAppComponent$4 webserviceProvider) {
        // With assertions off, a null provider is stored and fails only later, when get
        // dereferences it.
        if (!assertionsDisabled && webserviceProvider == null) {
            throw new AssertionError();
        }
        this.provider = webserviceProvider;
    }

    public static Endpoint_Factory create(DaggerAppComponent$4 webserviceProvider) {
        return new Endpoint_Factory(webserviceProvider);
    }

    @Override
    public final Endpoint get() {
        return new Endpoint(provider.get());
    }
}
