/*
 * Acts on the single identification status chosen in handleIdentifiedVehicles and picks the next
 * screen. VIN_NOT_SUPPORTED arrives only when no manual VIN was persisted, and opens manual VIN
 * selection. MILEAGE_NOT_SET calls refreshMileage, and MILEAGE_NOT_AVAILABLE_AND_NOT_SET first
 * looks up the garage vehicle for the connected VIN. Every other status, including OK and the
 * NOT_COMPLETED fallback, opens the dashboard.
 */
package de.velleren.connected.setup;

import android.content.Intent;

import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;

class VehicleDetectionActivity$6 extends SubjectObserver<IdentStatus> {
    final VehicleDetectionActivity activity;

    VehicleDetectionActivity$6(VehicleDetectionActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void onNext(IdentStatus identStatus) {
        (new Object[1])[0] = identStatus;
        switch (identStatus) {
            default:
                VehicleDetectionActivity.openDashboard(this.activity,
                        new Intent(this.activity, DashboardActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                return;
            case VIN_NOT_SUPPORTED: {
                Intent intent = new Intent(this.activity, ManualVinSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ident", true);
                VehicleDetectionActivity.openManualVinSelection(this.activity, intent);
                return;
            }
            case MILEAGE_NOT_SET:
                this.activity.refreshMileage();
                return;
            case MILEAGE_NOT_AVAILABLE_AND_NOT_SET:
                // Only the first connection event is used and its VIN is read from the event, not
                // from activity.vin; single fails if the stream ends without one, and errors go to
                // the base observer named Get car error.
                this.activity.liveDongleProvider.checkVehicleConnectionStatus().take(1).single()
                        .flatMap((VehicleConnectionEvent event) -> activity.garageProvider.getGarageVehicleByVin(event.getVehicleVin()))
                        .subscribe(new VehicleDetectionActivity$6$1(this, "Get car error"));
                return;
        }
    }
}
