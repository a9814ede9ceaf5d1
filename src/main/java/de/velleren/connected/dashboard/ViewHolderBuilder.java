/*
 * Carries the six SDK providers as one object, so the adapter's constructor takes a single
 * argument instead of six. The fields are set once and then read by code in the same package.
 */
package de.velleren.connected.dashboard;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

/**
 * The providers the dashboard's view holders need, handed to DashboardAdapter in one piece.
 */
public class ViewHolderBuilder {

    /**
     * Package-private and final, so only dashboard-package code reads these, and the holder cannot
     * be rewired after construction.
     */
    final GarageProvider garageProvider;
    final BluetoothProvider bluetoothProvider;
    final TriplogProvider triplogProvider;
    final TripProvider tripProvider;
    final AccountProvider accountProvider;
    final MileageProvider mileageProvider;

    public ViewHolderBuilder(GarageProvider garageProvider, BluetoothProvider bluetoothProvider, TriplogProvider triplogProvider,
                             TripProvider tripProvider, AccountProvider accountProvider, MileageProvider mileageProvider) {
        this.garageProvider = garageProvider;
        this.bluetoothProvider = bluetoothProvider;
        this.triplogProvider = triplogProvider;
        this.tripProvider = tripProvider;
        this.accountProvider = accountProvider;
        this.mileageProvider = mileageProvider;
    }
}
