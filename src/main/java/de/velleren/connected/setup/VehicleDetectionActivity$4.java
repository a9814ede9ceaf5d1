/*
 * Result of the error dialog from showErrorDialog: whatever the user answers, the stored dongle
 * MAC is cleared and the detection screen closes; errors are left to the ErrorObserver base.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

class VehicleDetectionActivity$4 extends ErrorObserver<Object> {
    private VehicleDetectionActivity activity;

    VehicleDetectionActivity$4(VehicleDetectionActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void onNext(Object result) {
        DongleManager.getInstance().setDongleMAC(null);
        this.activity.finish();
    }
}
