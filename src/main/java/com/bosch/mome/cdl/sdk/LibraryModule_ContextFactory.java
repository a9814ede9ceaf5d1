/*
 * Provider for the Android Context held by LibraryModule's Wrapper, read afresh from the module on
 * every get().
 */
package com.bosch.mome.cdl.sdk;

import android.content.Context;

import dagger.internal.Factory;

public final class LibraryModule_ContextFactory implements Factory<Context> {
    private final LibraryModule module;

    public LibraryModule_ContextFactory(LibraryModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public final Context get() {
        Context context = this.module.context();
        // A Wrapper built with a null context surfaces here as a NullPointerException rather than
        // at SDK start-up.
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return context;
    }

    public static Factory<Context> create(LibraryModule module) {
        return new LibraryModule_ContextFactory(module);
    }
}
