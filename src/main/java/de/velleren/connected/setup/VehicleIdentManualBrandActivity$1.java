/*
 * Turns the brand ident results into the brand list of VehicleIdentManualBrandActivity. onNext
 * sorts the results and builds activity.brands in two parts: the names in
 * VehicleIdentDataFormatter.brandNames keep their fixed order at the top, and every other brand
 * follows in sorted order. onCompleted then creates the OptionTypesAdapter over that list, once.
 * The observer writes straight into the activity's package-private fields and receives its calls
 * on the main thread through the activity's subscription. While matching, it overwrites the shared
 * static brandNames array and resets it afterwards.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.Option;
import com.bosch.mome.cdl.sdk.model.cars.OptionTypes;
import com.bosch.mome.cdl.sdk.model.cars.Result;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observer;

class VehicleIdentManualBrandActivity$1 implements Observer {
    private VehicleIdentManualBrandActivity activity;

    VehicleIdentManualBrandActivity$1(VehicleIdentManualBrandActivity activity) {
        this.activity = activity;
    }

    public void onCompleted() {
        TransparentProgressDialog.dismissSafely(this.activity.progressDialog);
        // The adapter is created only once, and onNext has already filled brands by this point.
        // Both classification criteria are reset to empty objects before the vehicle goes to the
        // adapter. removedCount tells the adapter how many preferred slots were dropped.
        if (this.activity.adapter == null) {
            Vehicle vehicle = this.activity.vehicle;
            VehicleIdentUtils.getInstance();
            vehicle.setClassificationCriteria(VehicleIdentUtils.getPrimarySourceKey(), new ClassificationCriteria());
            vehicle = this.activity.vehicle;
            VehicleIdentUtils.getInstance();
            vehicle.setClassificationCriteria(VehicleIdentUtils.getSecondarySourceKey(), new ClassificationCriteria());
            this.activity.adapter = new OptionTypesAdapter(this.activity.brands, this.activity.vehicle, this.activity, "BRAND", VehicleIdentDataFormatter.brandNames, this.activity.removedCount, this.activity.getIntent());
            this.activity.recycleViewBrandList.setAdapter(this.activity.adapter);
        }
    }

    public void onError(Throwable e) {
        TransparentProgressDialog.dismissSafely(this.activity.progressDialog);
        this.activity.handleError(e);
    }

    public void onNext(Object o) {
        List results = ((OptionTypes) o).getResults();
        Collections.sort(results, new OptionTypesComparator());
        // one placeholder per preferred brand, kept at the top of the list
        int index = 0;
        int length = VehicleIdentDataFormatter.brandNames.length;
        while (index < length) {
            Option option = new Option();
            option.setValue("default");
            this.activity.brands.add(index, option);
            index++;
        }
        // preferred brands take their placeholder's slot, all others go after the placeholders
        int insertPosition = 5;
        int size = results.size();
        int resultIndex = 0;
        while (resultIndex < size) {
            boolean brandAdded = false;
            for (int j = 0; j < VehicleIdentDataFormatter.brandNames.length; j++) {
                // Matching is a case-insensitive substring test on the first option of the result,
                // and the first matching name wins. Example: sorted results ALFA, AUDI, BMW, FIAT
                // are placed as ALFA at 5, AUDI in slot 0, BMW in slot 1 and FIAT at 6. Dropping
                // the three unused placeholders then leaves AUDI, BMW, ALFA, FIAT and raises
                // removedCount by 3.
                if (((Result) results.get(resultIndex)).getOptions().get(0).getValue().toUpperCase().contains(VehicleIdentDataFormatter.brandNames[j].toUpperCase())) {
                    this.activity.brands.set(j, ((Result) results.get(resultIndex)).getOptions().get(0));
                    ((Result) results.get(resultIndex)).getOptions().get(0).getValue();
                    // Marking the name as used sends any later result that contains the same brand
                    // to the tail instead of overwriting this slot.
                    VehicleIdentDataFormatter.brandNames[j] = "brandAlreadyAdded";
                    brandAdded = true;
                    break;
                }
            }
            if (!brandAdded) {
                ((Result) results.get(resultIndex)).getOptions().get(0).getValue();
                this.activity.brands.add(insertPosition, ((Result) results.get(resultIndex)).getOptions().get(0));
                insertPosition++;
            }
            resultIndex++;
        }
        // drop placeholders that no result replaced
        Iterator iterator = this.activity.brands.iterator();
        while (iterator.hasNext()) {
            if (((Option) iterator.next()).getValue().equals("default")) {
                iterator.remove();
                this.activity.removedCount++;
            }
        }
        // restore the preferred brand names for the next request
        VehicleIdentDataFormatter.brandNames = new String[]{"AUDI", "BMW", "MERCEDES", "OPEL", "VOLKSWAGEN"};
    }
}
