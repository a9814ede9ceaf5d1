/*
 * Dagger module that supplies the dashboard's two dependencies. One is the items provider, built
 * as a DlConnectItemsProvider from eight injected values. The other is the ViewHolderBuilder,
 * which bundles the six providers the adapter's view holders need.
 */
package de.velleren.connected.dashboard;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.model.EventBus;

import dagger.Module;
import dagger.Provides;

import de.velleren.connected.ConnectedApplication;

@Module
public class DashboardModule {

    /**
     * Only the application context is handed on, not the ConnectedApplication itself. The method
     * has no scope annotation, so each injection builds a new provider.
     */
    @Provides
    DashboardItemsProvider dashboardElementsProvider(TriplogProvider triplogProvider, GarageProvider garageProvider,
                                                     ErrorProvider errorProvider, ConnectedApplication app,
                                                     LiveDongleProvider liveDongleProvider,
                                                     VehicleStatusProvider vehicleStatusProvider, FirmwareProvider firmwareProvider,
                                                     EventBus eventBus) {
        return new DlConnectItemsProvider(triplogProvider, garageProvider, errorProvider, app.getApplicationContext(),
                liveDongleProvider, vehicleStatusProvider, firmwareProvider, eventBus);
    }

    /**
     * Packs the six providers into one object, so the adapter constructor takes a single argument
     * for all view-holder dependencies. It is unscoped, so a new builder is made per request.
     */
    @Provides
    ViewHolderBuilder provideViewHolderBuilder(GarageProvider carDataProvider, BluetoothProvider bluetoothProvider,
                                               TriplogProvider triplogProvider, TripProvider tripProvider,
                                               AccountProvider accountProvider, MileageProvider mileageProvider) {
        return new ViewHolderBuilder(carDataProvider, bluetoothProvider, triplogProvider, tripProvider, accountProvider, mileageProvider);
    }

}
