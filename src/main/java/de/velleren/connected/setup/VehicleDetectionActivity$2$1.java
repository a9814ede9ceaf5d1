/*
 * Ends the broken-dongle dialog started in VehicleDetectionActivity$2: any result clears the
 * stored dongle MAC and closes the detection screen, while errors are left to the ErrorObserver
 * base.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

class VehicleDetectionActivity$2$1 extends ErrorObserver<Object> {
    private VehicleDetectionActivity$2 parent;

    VehicleDetectionActivity$2$1(VehicleDetectionActivity$2 parent, String name) {
        super(name);
        this.parent = parent;
    }

    @Override
    public void onNext(Object result) {
        DongleManager.getInstance().setDongleMAC(null);
        this.parent.activity.finish();
    }
}
