/*
 * Holds the provider methods for the my-vehicle screens. It builds an overview element factory
 * from five SDK dependencies, a view holder provider that needs no input, and an error bundle
 * creator that wraps the error provider. Each call creates a new instance, and the companion
 * factory classes call these methods with dependencies they have already resolved.
 */
package de.velleren.connected.mycar;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

import de.velleren.connected.mycar.error.ErrorBundleCreator;
import de.velleren.connected.mycar.overview.ConnectedViewHoldersProvider;
import de.velleren.connected.mycar.overview.OverviewElementFactory;
import de.velleren.connected.mycar.overview.ViewHoldersProvider;
import de.velleren.connected.reminders.ReminderUpdateMonitor;

public final class MyVehicleModule {
    final OverviewElementFactory provideGarageVehicleProvider(GarageProvider garageProvider, ReminderProvider reminderProvider,
                                                         ErrorProvider errorProvider, ReminderUpdateMonitor reminderUpdateMonitor,
                                                         AccountProvider accountProvider) {
        // The order changes on the way through: this method takes reminderProvider before
        // errorProvider, but the constructor receives errorProvider first.
        return new OverviewElementFactory(garageProvider, errorProvider, reminderProvider, reminderUpdateMonitor, accountProvider);
    }

    final ViewHoldersProvider provideViewHoldersProvider() {
        return new ConnectedViewHoldersProvider();
    }

    final ErrorBundleCreator provideBundleCreator(ErrorProvider errorProvider) {
        return new ErrorBundleCreator(errorProvider);
    }
}
