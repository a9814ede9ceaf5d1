/*
 * Dialog observer that, when the dialog stream completes, opens manual brand selection with the
 * activity's vin and finishes the activity; errors and emitted items are ignored, so only
 * completion leads anywhere.
 */
package de.velleren.connected.setup;

import android.content.Intent;

import rx.Observer;

class SelectMissingVehicleIdentOptionActivity$1 implements Observer {
    private SelectMissingVehicleIdentOptionActivity activity;

    SelectMissingVehicleIdentOptionActivity$1(SelectMissingVehicleIdentOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) { }

    @Override
    public void onNext(Object o) { }

    @Override
    public void onCompleted() {
        Intent intentManualVehicleIdent = new Intent(activity, VehicleIdentManualBrandActivity.class);
        intentManualVehicleIdent.putExtra("key_vehicle_vin", activity.vin);
        activity.startActivity(intentManualVehicleIdent);
        // Finishing after the start removes this screen from the back stack, so going back from
        // brand selection skips it.
        activity.finish();
    }
}
