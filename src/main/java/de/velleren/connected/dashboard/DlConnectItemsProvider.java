/*
 * Adds two asynchronous sources of dynamic dashboard cards on each refreshItems() call. A firmware
 * stream and a garage-to-battery stream each push their resulting DashboardItem into the
 * dynamicItemsSubject inherited from the superclass. Their subscriptions are handed to
 * addSubscription. Errors are only logged, which ends that stream until the next refresh.
 */
package de.velleren.connected.dashboard;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.model.EventBus;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.dashboard.viewholder.BatteryItem;
import de.velleren.connected.dashboard.viewholder.DashboardItem;

import timber.log.Timber;

/**
 * The dashboard items of a dongle-connected car: besides the items of DashboardItemsProvider it
 * offers, as dynamic items, the firmware card (type 9) when the server has a newer firmware for
 * the dongle's version, and the battery card (type 8) with the voltage last read from the car.
 */
public class DlConnectItemsProvider extends DashboardItemsProvider {

    public DlConnectItemsProvider(TriplogProvider triplogProvider, GarageProvider garageProvider, ErrorProvider errorProvider, Context context,
                                  LiveDongleProvider liveDongleProvider, VehicleStatusProvider vehicleStatusProvider,
                                  FirmwareProvider firmwareProvider, EventBus eventBus) {
        super(triplogProvider, garageProvider, errorProvider, context, liveDongleProvider, vehicleStatusProvider, firmwareProvider, eventBus);
    }

    @Override
    public void refreshItems() {
        // Skips null firmware versions; each non-null one goes through AvailableFirmwareFunc, and
        // every item it yields is forwarded.
        addSubscription(firmwareProvider.getDongleFirmware()
                .filter(NonNullStringFunc.getInstance())
                .flatMap(AvailableFirmwareFunc.of(this))
                .subscribe(new ShortObserver<DashboardItem>() {
                    @Override
                    public void onNext(DashboardItem item) {
                        // Pushes the item onto the superclass's shared subject, the channel
                        // through which dynamic cards reach subscribers.
                        dynamicItemsSubject.onNext(item);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Only logs the error; the stream ends and nothing is retried until
                        // refreshItems() runs again.
                        Timber.e(e, "Observer for firmware update failed!");
                    }
                }));
        // Ignores cars without a connected vehicle; take(1) turns only the first battery status
        // into a card and then completes, so later voltage changes need another refresh.
        addSubscription(garageProvider.getGarageVehicle()
                .filter(car -> car != null && car.getConnectedVehicle() != null)
                .flatMap(car -> vehicleStatusProvider.getBatteryStatus(car.getConnectedVehicle()))
                .take(1)
                .map(batteryStatus -> (DashboardItem) new BatteryItem(batteryStatus.getValue()))
                .subscribe(new ShortObserver<DashboardItem>() {
                    @Override
                    public void onNext(DashboardItem item) {
                        dynamicItemsSubject.onNext(item);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "Observer for battery status failed!");
                    }
                }));
    }
}
