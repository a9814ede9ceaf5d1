/*
 * Supplies the application Context for injection by asking the builder's utils component through
 * ctx() on every get().
 */
package de.velleren.connected;

import android.content.Context;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as ctx: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$9 implements Factory<Context>, ContextProvider {
    /**
     * Shared with the builder, so its utilsComponent must be set before the first get() is called.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$9(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Context get() {
        Context context = builder.utilsComponent.ctx();
        // A null Context fails injection here instead of being handed on.
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return context;
    }
}
