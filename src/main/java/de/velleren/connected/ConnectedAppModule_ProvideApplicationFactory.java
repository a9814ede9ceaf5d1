/*
 * Adapts ConnectedAppModule.getApplication to Dagger's Factory interface. create wraps a module,
 * and each get call asks that module for its application and returns it.
 */
package de.velleren.connected;

import dagger.internal.Factory;

public final class ConnectedAppModule_ProvideApplicationFactory implements Factory {
    private static boolean assertionsDisabled = (!ConnectedAppModule_ProvideApplicationFactory.class.desiredAssertionStatus());

    private final ConnectedAppModule module;

    private ConnectedAppModule_ProvideApplicationFactory(ConnectedAppModule module) {
        assert ((assertionsDisabled) || (module != null));
        this.module = module;
    }

    public static ConnectedAppModule_ProvideApplicationFactory create(ConnectedAppModule module) {
        return new ConnectedAppModule_ProvideApplicationFactory(module);
    }

    @Override
    public final Object get() {
        ConnectedApplication application = this.module.getApplication();
        // getApplication just returns the constructor argument, so null here means the module was
        // built with null; failing with a message names the broken binding instead of passing the
        // null on.
        if (application == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return application;
    }
}
