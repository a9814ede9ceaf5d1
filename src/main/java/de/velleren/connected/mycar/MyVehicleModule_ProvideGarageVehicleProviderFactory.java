package de.velleren.connected.mycar;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

import dagger.internal.Factory;

import de.velleren.connected.DaggerAppComponent.AccountProviderFactory;
import de.velleren.connected.DaggerAppComponent.ErrorProviderFactory;
import de.velleren.connected.DaggerAppComponent.GarageProviderFactory;
import de.velleren.connected.DaggerAppComponent.ReminderProviderFactory;
import de.velleren.connected.mycar.overview.OverviewElementFactory;
import de.velleren.connected.reminders.ReminderModule_ProvideReminderUpdaterFactory;
import de.velleren.connected.reminders.ReminderUpdateMonitor;

/**
 * Each get() resolves all five dependencies anew and builds a fresh OverviewElementFactory.
 * Nothing is cached between calls.
 */
public final class MyVehicleModule_ProvideGarageVehicleProviderFactory
        implements Factory<OverviewElementFactory> {
    private final MyVehicleModule module;
    private final GarageProviderFactory garageProvider;
    private final ReminderProviderFactory reminderProvider;
    private final ErrorProviderFactory errorProvider;
    private final ReminderModule_ProvideReminderUpdaterFactory reminderUpdateMonitorProvider;
    private final AccountProviderFactory accountProvider;

    private MyVehicleModule_ProvideGarageVehicleProviderFactory(MyVehicleModule module,
        GarageProviderFactory garageProvider,
        ReminderProviderFactory reminderProvider,
        ErrorProviderFactory errorProvider,
        ReminderModule_ProvideReminderUpdaterFactory reminderUpdateMonitorProvider,
        AccountProviderFactory accountProvider) {
        // The asserts apply only with assertions enabled, so a null factory can otherwise get
        // through to get().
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

    @Override
    public final OverviewElementFactory get() {
        // Arguments must follow the module method's order: garage, reminder, error, monitor,
        // account. Each cast throws ClassCastException at runtime if the resolved object has
        // another type.
        OverviewElementFactory factory = module.provideGarageVehicleProvider((GarageProvider) garageProvider.get(),
                (ReminderProvider) reminderProvider.get(), (ErrorProvider) errorProvider.get(),
                (ReminderUpdateMonitor) reminderUpdateMonitorProvider.get(), (AccountProvider) accountProvider.get());
        // The @Provides method is non-nullable, so a null result fails here instead of reaching
        // the component.
        if (factory == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return factory;
    }

    /**
     * This is the only way to build this factory, since the constructor is private.
     */
    public static MyVehicleModule_ProvideGarageVehicleProviderFactory create(MyVehicleModule module,
                                                         GarageProviderFactory garageProvider,
                                                         ReminderProviderFactory reminderProvider,
                                                         ErrorProviderFactory errorProvider,
                                                         ReminderModule_ProvideReminderUpdaterFactory reminderUpdateMonitorProvider,
                                                         AccountProviderFactory accountProvider) {
        return new MyVehicleModule_ProvideGarageVehicleProviderFactory(module, garageProvider, reminderProvider, errorProvider, reminderUpdateMonitorProvider, accountProvider);
    }
}
