/*
 * Reacts to dongle connection problems reported while detection runs; startDetection filters the
 * stream so only states other than CONNECTED and DISCONNECTED arrive here. ERROR and ERROR_VCI are
 * only logged, and unlisted states are ignored. The pairing-related errors (wrong PIN, dongle
 * certificate, dongle MAC, key retrieval) delete the pairing certificate, stop DiaX and clear the
 * stored dongle MAC, then offer PIN entry through showDongleErrorDialog. A CAN bus error does the
 * same reset but shows a plain error dialog that closes the screen.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.R;

import timber.log.Timber;

class VehicleDetectionActivity$3 extends SubjectObserver<DongleConnectionState> {
    private VehicleDetectionActivity activity;
    /**
     * MAC read when detection started; it is still passed to the dialog after setDongleMAC(null)
     * has cleared the stored one, so PIN entry can target the same dongle.
     */
    private String dongleMac;

    VehicleDetectionActivity$3(VehicleDetectionActivity activity, String name, String dongleMac) {
        super(name);
        this.activity = activity;
        this.dongleMac = dongleMac;
    }

    @Override
    public void onNext(DongleConnectionState state) {
        switch (state) {
            default:
                (new Object[1])[0] = state.toString();
                return;
            case ERROR: {
                Timber.d("ERROR missing impl");
                return;
            }
            case ERROR_VCI: {
                Timber.i("VCIException");
                return;
            }
            case ERROR_WRONG_PIN:
                // The reset happens before the dialog, so the dongle is already stopped and
                // unpaired even if the user never answers; VehicleDetectionActivity$5 repeats it
                // on OK.
                PairingCommunicator.getInstance().deletePairingCertificate();
                DongleManager.getInstance().stopDiaX();
                DongleManager.getInstance().setDongleMAC(null);
                VehicleDetectionActivity.showDongleErrorDialog(this.activity, R.string.wrong_pin_dialog_title,
                        R.string.wrong_pin_dialog_message, this.dongleMac);
                return;
            // No PIN retry is offered here: showErrorDialog ends in VehicleDetectionActivity$4,
            // which closes the activity.
            case ERROR_CAN_BUS:
                PairingCommunicator.getInstance().deletePairingCertificate();
                DongleManager.getInstance().stopDiaX();
                DongleManager.getInstance().setDongleMAC(null);
                VehicleDetectionActivity.showErrorDialog(this.activity, R.string.dongle_can_error_dialog_title,
                        R.string.dongle_can_error_dialog_message);
                return;
            case ERROR_DONGLE_CERTIFICATE:
                PairingCommunicator.getInstance().deletePairingCertificate();
                DongleManager.getInstance().stopDiaX();
                DongleManager.getInstance().setDongleMAC(null);
                VehicleDetectionActivity.showDongleErrorDialog(this.activity, R.string.wrong_dongle_certificate_dialog_title,
                        R.string.wrong_dongle_certificate_dialog_message, this.dongleMac);
                return;
            case ERROR_DONGLE_MAC:
                PairingCommunicator.getInstance().deletePairingCertificate();
                DongleManager.getInstance().stopDiaX();
                DongleManager.getInstance().setDongleMAC(null);
                VehicleDetectionActivity.showDongleErrorDialog(this.activity, R.string.wrong_dongle_mac_dialog_title,
                        R.string.wrong_dongle_mac_dialog_message, this.dongleMac);
                return;
            case ERROR_GET_KEYS:
                PairingCommunicator.getInstance().deletePairingCertificate();
                DongleManager.getInstance().stopDiaX();
                DongleManager.getInstance().setDongleMAC(null);
                VehicleDetectionActivity.showDongleErrorDialog(this.activity, R.string.dongle_auth_skipped_dialog_title,
                        R.string.dongle_auth_skipped_dialog_message, this.dongleMac);
                return;
        }
    }
}
