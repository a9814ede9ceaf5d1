/*
 * Click handler for one row of OptionTypesAdapter, holding the adapter and the row's position. On
 * click it copies that row's Option value and code into a new Criteria and stores it on the
 * adapter's vehicle under the primary source key, as brand or year-of-manufacture criteria. It
 * then opens the next manual-identification screen with the updated vehicle: the year screen after
 * a brand, ManualVehicleIdentActivity after a year.
 */
package de.velleren.connected.setup;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.bosch.mome.cdl.sdk.model.cars.Option;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;

import de.velleren.connected.utils.TransitionAnimation;

class OptionTypesAdapter$1 implements View.OnClickListener {
    private OptionTypesAdapter adapter;
    /**
     * Fixed when the listener is created at bind time; it indexes optionList as it stands when the
     * click happens.
     */
    private int position;

    OptionTypesAdapter$1(OptionTypesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // The slide animation options are built once and used for whichever screen is started
        // below.
        ActivityOptionsCompat transistionAnimation = TransitionAnimation.makeSlideOptions(this.adapter.activity);
        Intent intent = new Intent();
        // optionEnum picks the step; only BRAND and YEAR set a target class on the intent.
        if (this.adapter.optionEnum.equals("BRAND")) {
            Criteria brandCriteria = new Criteria();
            brandCriteria.setValue(((Option) this.adapter.optionList.get(this.position)).getValue());
            brandCriteria.setCode(((Option) this.adapter.optionList.get(this.position)).getCode());
            // Writing into the vehicle's classification criteria changes the same object that is
            // put into the intent on the next line.
            this.adapter.vehicleIdent.getClassificationCriteria(VehicleIdentUtils.getInstance().getPrimarySourceKey()).setBrandCriteria(brandCriteria);
            // NEW_TASK is set because the start goes through the base context rather than the
            // activity itself.
            intent.setClass(this.adapter.activity, VehicleIdentManualYearActivity.class).putExtra("vehicleIdent", this.adapter.vehicleIdent).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (this.adapter.optionEnum.equals("YEAR")) {
            Criteria yearOfManufacturingCriteria = new Criteria();
            yearOfManufacturingCriteria.setValue(((Option) this.adapter.optionList.get(this.position)).getValue());
            yearOfManufacturingCriteria.setCode(((Option) this.adapter.optionList.get(this.position)).getCode());
            this.adapter.vehicleIdent.getClassificationCriteria(VehicleIdentUtils.getInstance().getPrimarySourceKey()).setYearOfManufacturingCriteria(yearOfManufacturingCriteria);
            // The extra from_manual_vehicle_ident marks this start as coming from the manual path.
            intent.setClass(this.adapter.activity, ManualVehicleIdentActivity.class).putExtra("vehicleIdent", this.adapter.vehicleIdent).putExtra("from_manual_vehicle_ident", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.adapter.activity.getBaseContext().startActivity(intent, transistionAnimation.toBundle());
    }
}
