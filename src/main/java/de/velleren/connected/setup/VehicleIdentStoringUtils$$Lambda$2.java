/*
 * Error handler for the missing-vehicle-data lookup: it dismisses the shared progress dialog,
 * reports the throwable through errorSubscriber and logs it.
 */
package de.velleren.connected.setup;

import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import rx.functions.Action1;

import timber.log.Timber;

final class VehicleIdentStoringUtils$$Lambda$2 implements Action1 {
    private final VehicleIdentStoringUtils utils;

    private VehicleIdentStoringUtils$$Lambda$2(VehicleIdentStoringUtils vehicleIdentStoringUtils) {
        this.utils = vehicleIdentStoringUtils;
    }

    public static VehicleIdentStoringUtils$$Lambda$2 create(VehicleIdentStoringUtils vehicleIdentStoringUtils) {
        return new VehicleIdentStoringUtils$$Lambda$2(vehicleIdentStoringUtils);
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        // The cast is unchecked, so this action must only be subscribed as an error callback.
        Throwable throwable = (Throwable) obj;
        TransparentProgressDialog.dismissSafely(this.utils.progressDialog);
        this.utils.errorSubscriber.onNext(throwable);
        Timber.e(throwable, "IDENT_STORE_UTILS getMissingVehicleData vehicles onError");
    }
}
