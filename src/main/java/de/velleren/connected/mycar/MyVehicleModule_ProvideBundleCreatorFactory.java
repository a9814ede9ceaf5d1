/*
 * Supplies an ErrorBundleCreator by resolving the ErrorProvider on each get() call and passing it
 * to the module's provideBundleCreator. The constructor is private, so instances are built only
 * through create().
 */
package de.velleren.connected.mycar;

import javax.inject.Provider;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;

import dagger.internal.Factory;

import de.velleren.connected.mycar.error.ErrorBundleCreator;

public final class MyVehicleModule_ProvideBundleCreatorFactory
        implements Factory<ErrorBundleCreator> {
    private final MyVehicleModule module;
    private final Provider<ErrorProvider> errorProvider;

    private MyVehicleModule_ProvideBundleCreatorFactory(MyVehicleModule module,
        Provider<ErrorProvider> errorProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
        // stored and fails later in get().
        assert module != null;
        this.module = module;
        assert errorProvider != null;
        this.errorProvider = errorProvider;
    }

    @Override
    public final ErrorBundleCreator get() {
        ErrorBundleCreator creator = module.provideBundleCreator(errorProvider.get());
        // Holds get() to its non-null contract, so a null from the module becomes an immediate
        // NullPointerException instead of reaching an injected field.
        if (creator == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return creator;
    }

    public static MyVehicleModule_ProvideBundleCreatorFactory create(MyVehicleModule module,
        Provider<ErrorProvider> errorProvider) {
        return new MyVehicleModule_ProvideBundleCreatorFactory(module, errorProvider);
    }
}
