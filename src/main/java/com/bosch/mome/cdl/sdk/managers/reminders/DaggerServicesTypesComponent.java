/*
 * Component that hands out a ServicesTypesSource for the reminders feature. The constructor wraps
 * the Builder's module in a factory once, and each provide() call asks that factory again, so with
 * ServicesTypesModule as shown every call yields a new AssetServicesTypesSource.
 */
package com.bosch.mome.cdl.sdk.managers.reminders;

import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;
import com.bosch.mome.cdl.sdk.managers.ReminderManager;

import dagger.internal.MembersInjectors;

public final class DaggerServicesTypesComponent implements ServicesTypesComponent {
    private ServicesTypesModule_ProvideServicesTypesFactory servicesTypesProvider;

    DaggerServicesTypesComponent(Builder builder, byte ignored) {
        this(builder);
    }

    private DaggerServicesTypesComponent(Builder builder) {
        assert builder != null;
        // The module must be set before this point; a null module is caught here only when
        // assertions are enabled.
        servicesTypesProvider = ServicesTypesModule_ProvideServicesTypesFactory.create(builder.servicesTypesModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final void inject(ReminderManager reminderManager) {
        // Performs no member injection on the manager.
        MembersInjectors.noOp().injectMembers(reminderManager);
    }

    @Override
    public final ServicesTypesSource provide() {
        return (ServicesTypesSource) servicesTypesProvider.get();
    }

    public static final class Builder {
        ServicesTypesModule servicesTypesModule;

        private Builder() {
        }
    }
}
