/*
 * Handles the answer to the dongle error dialog from showDongleErrorDialog. Only TRUE acts:
 * pairing is reset again and PIN entry opens for the dongle MAC captured when detection started.
 * FALSE, which is also produced when the dialog stream fails, leaves the screen as it is.
 */
package de.velleren.connected.setup;

import android.content.Intent;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.R;

class VehicleDetectionActivity$5 extends ErrorObserver<Boolean> {
    private VehicleDetectionActivity activity;
    private String dongleMac;

    VehicleDetectionActivity$5(VehicleDetectionActivity activity, String name, String dongleMac) {
        super(name);
        this.activity = activity;
        this.dongleMac = dongleMac;
    }

    @Override
    public void onNext(Boolean confirmed) {
        if (confirmed.booleanValue()) {
            PairingCommunicator.getInstance().deletePairingCertificate();
            DongleManager.getInstance().stopDiaX();
            DongleManager.getInstance().setDongleMAC(null);
            Intent intent = new Intent(this.activity, PinEntryActivity.class);
            intent.putExtra("SELECTED_DEVICE_MAC", this.dongleMac);
            // NEW_TASK with CLEAR_TASK removes the detection screen from the back stack, so Back
            // cannot return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.back_in, R.anim.back_out);
        }
    }
}
