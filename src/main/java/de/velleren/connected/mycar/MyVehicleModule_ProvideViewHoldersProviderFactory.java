/*
 * Supplies a ViewHoldersProvider by calling the module's no-argument provideViewHoldersProvider on
 * each get(), which creates a new ConnectedViewHoldersProvider every time.
 */
package de.velleren.connected.mycar;

import dagger.internal.Factory;

import de.velleren.connected.mycar.overview.ViewHoldersProvider;

public final class MyVehicleModule_ProvideViewHoldersProviderFactory
        implements Factory<ViewHoldersProvider> {
    private final MyVehicleModule module;

    private MyVehicleModule_ProvideViewHoldersProviderFactory(MyVehicleModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public final ViewHoldersProvider get() {
        ViewHoldersProvider provider = module.provideViewHoldersProvider();
        // Rejects a null result from the module with a NullPointerException instead of handing it
        // to the caller.
        if (provider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provider;
    }

    public static MyVehicleModule_ProvideViewHoldersProviderFactory create(MyVehicleModule module) {
        return new MyVehicleModule_ProvideViewHoldersProviderFactory(module);
    }
}
