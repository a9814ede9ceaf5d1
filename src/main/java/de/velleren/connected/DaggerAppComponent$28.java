/*
 * Wraps documentComponent.provide() as a Factory<DocumentProvider>; the builder reference is its
 * only state.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as documentProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$28 implements Factory<DocumentProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$28(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public DocumentProvider get() {
        // Called afresh per request, so each injection gets whatever documentComponent returns at
        // that moment; a null throws.
        DocumentProvider documentProvider = builder.documentComponent.provide();
        if (documentProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return documentProvider;
    }
}
