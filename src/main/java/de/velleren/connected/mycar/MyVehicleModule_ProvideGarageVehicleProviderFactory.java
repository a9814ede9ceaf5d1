/*
 * Builds an OverviewElementFactory on demand. It resolves five dependencies (garage, reminder,
 * error, reminder update monitor and account) from their providers and passes them to the module's
 * provideGarageVehicleProvider. The class caches nothing, so each get() resolves every provider
 * again and uses whatever they return at that moment. The module instance is stored once and
 * reused on every call.
 */
package de.velleren.connected.mycar;

import javax.inject.Provider;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

import dagger.internal.Factory;

import de.velleren.connected.mycar.overview.OverviewElementFactory;
import de.velleren.connected.reminders.ReminderUpdateMonitor;

public final class MyVehicleModule_ProvideGarageVehicleProviderFactory
        implements Factory<OverviewElementFactory> {
    private final MyVehicleModule module;
    /**
     * There is one provider per module parameter, and each is queried once per get() call, never
     * at construction.
     */
    private final Provider<GarageProvider> garageProvider;
    private final Provider<ReminderProvider> reminderProvider;
    private final Provider<ErrorProvider> errorProvider;
    private final Provider<ReminderUpdateMonitor> reminderUpdateMonitorProvider;
    private final Provider<AccountProvider> accountProvider;

    private MyVehicleModule_ProvideGarageVehicleProviderFactory(MyVehicleModule module,
        Provider<GarageProvider> garageProvider,
        Provider<ReminderProvider> reminderProvider,
        Provider<ErrorProvider> errorProvider,
        Provider<ReminderUpdateMonitor> reminderUpdateMonitorProvider,
        Provider<AccountProvider> accountProvider) {
        // The asserts take effect only with assertions enabled, so a null provider can otherwise
        // slip through until get() dereferences it.
        assert module != null;
        this.module = module;
        assert garageProvider != null;
        this.garageProvider = garageProvider;
        assert reminderProvider != null;
        this.reminderProvider = reminderProvider;
        assert errorProvider != null;
        this.errorProvider = errorProvider;
        assert reminderUpdateMonitorProvider != null;
        this.reminderUpdateMonitorProvider = reminderUpdateMonitorProvider;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
    }

    /**
     * The module builds a new OverviewElementFactory on every call, so two get() calls return two
     * distinct objects even if the underlying providers return shared instances.
     */
    @Override
    public final OverviewElementFactory get() {
        // Arguments must follow the module method's order: garage, reminder, error, monitor,
        // account. A resolved object of another type throws ClassCastException at runtime.
        OverviewElementFactory factory = module.provideGarageVehicleProvider(garageProvider.get(),
                reminderProvider.get(), errorProvider.get(),
                reminderUpdateMonitorProvider.get(), accountProvider.get());
        // A null from the module method is turned into an immediate NullPointerException rather
        // than being returned.
        if (factory == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return factory;
    }

    /**
     * This static entry point replaces the private constructor. It stores the arguments as given
     * and resolves nothing until get() runs.
     */
    public static MyVehicleModule_ProvideGarageVehicleProviderFactory create(MyVehicleModule module,
                                                         Provider<GarageProvider> garageProvider,
                                                         Provider<ReminderProvider> reminderProvider,
                                                         Provider<ErrorProvider> errorProvider,
                                                         Provider<ReminderUpdateMonitor> reminderUpdateMonitorProvider,
                                                         Provider<AccountProvider> accountProvider) {
        return new MyVehicleModule_ProvideGarageVehicleProviderFactory(module, garageProvider, reminderProvider, errorProvider, reminderUpdateMonitorProvider, accountProvider);
    }
}
