/*
 * Wraps utilsComponent.client() as a Factory<OkHttpClient>, asking the component each time instead
 * of holding a client.
 */
package de.velleren.connected;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as client: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$13 implements Factory<OkHttpClient> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$13(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public OkHttpClient get() {
        // Whether callers share one OkHttpClient, and so its connection pool, depends only on what
        // client() returns; this factory adds no caching.
        OkHttpClient client = builder.utilsComponent.client();
        if (client == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return client;
    }
}
