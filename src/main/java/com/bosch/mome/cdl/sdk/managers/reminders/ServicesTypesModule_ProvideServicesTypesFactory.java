/*
 * Lets the services-types component obtain its source on demand: create() binds a module, and each
 * get() calls the module's provider method without caching the result.
 */
package com.bosch.mome.cdl.sdk.managers.reminders;

import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;

import dagger.internal.Factory;

public final class ServicesTypesModule_ProvideServicesTypesFactory implements Factory {
    private final ServicesTypesModule module;

    @Override
    public final Object get() {
        ServicesTypesSource provideServicesTypesSource = module.provideServicesTypesSource();
        // A null from the module is rejected here with NullPointerException instead of reaching
        // callers of provide().
        if (provideServicesTypesSource == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provideServicesTypesSource;
    }

    private ServicesTypesModule_ProvideServicesTypesFactory(ServicesTypesModule servicesTypesModule) {
        // A null module is detected only with assertions enabled; otherwise the first get() fails
        // with NullPointerException.
        assert servicesTypesModule != null;
        this.module = servicesTypesModule;
    }

    public static ServicesTypesModule_ProvideServicesTypesFactory create(ServicesTypesModule servicesTypesModule) {
        return new ServicesTypesModule_ProvideServicesTypesFactory(servicesTypesModule);
    }
}
