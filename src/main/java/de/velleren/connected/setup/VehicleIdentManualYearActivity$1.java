/*
 * Receives the year ident results for VehicleIdentManualYearActivity. onNext sorts them and
 * appends each year above 2001 to the activity's years list, and onCompleted creates the
 * OptionTypesAdapter over that list once. Errors close the progress dialog and are only logged.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.OptionTypes;
import com.bosch.mome.cdl.sdk.model.cars.Result;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.Collections;
import java.util.List;

import rx.Observer;

import timber.log.Timber;

class VehicleIdentManualYearActivity$1 implements Observer {
    private VehicleIdentManualYearActivity activity;
    private Vehicle vehicle;

    VehicleIdentManualYearActivity$1(VehicleIdentManualYearActivity activity, Vehicle vehicle) {
        this.activity = activity;
        this.vehicle = vehicle;
    }

    public void onCompleted() {
        TransparentProgressDialog.dismissSafely(this.activity.progressDialog);
        if (this.activity.adapter == null) {
            // No preferred entries apply here, so the adapter gets an empty name array and a
            // removed count of 0. The vehicle is the one taken from the intent.
            this.activity.adapter = new OptionTypesAdapter(this.activity.years, this.vehicle, this.activity, "YEAR", new String[0], 0, this.activity.getIntent());
            this.activity.recycleViewYearList.setAdapter(this.activity.adapter);
        }
    }

    public void onError(Throwable e) {
        TransparentProgressDialog.dismissSafely(this.activity.progressDialog);
        Timber.e(e, "IDENT: manual model activity error!");
    }

    public void onNext(Object o) {
        List results = ((OptionTypes) o).getResults();
        Collections.sort(results, new OptionTypesComparator());
        int index = 0;
        int size = results.size();
        // only years after 2001 are offered
        while (index < size) {
            // Null options and null values are skipped, and any other value must parse as an
            // integer. Example: 2001 is dropped and 2002 is kept, in the comparator's order.
            if (((Result) results.get(index)).getOptions().get(0) != null && ((Result) results.get(index)).getOptions().get(0).getValue() != null && Integer.parseInt(((Result) results.get(index)).getOptions().get(0).getValue()) > 2001) {
                this.activity.years.add(((Result) results.get(index)).getOptions().get(0));
            }
            index++;
        }
    }
}
