/*
 * Wraps providerContainerComponent.sm() as a Factory<SyncManager> that is also a
 * SyncManagerFactory; it draws from the same component as the ProvidersContainer factory.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.managers.SyncManager;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as smProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$15 implements Factory<SyncManager>, SyncManagerFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$15(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public SyncManager get() {
        // No SyncManager is held here; each get() calls sm() again, and a null result throws.
        SyncManager sm = builder.providerContainerComponent.sm();
        if (sm == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return sm;
    }
}
