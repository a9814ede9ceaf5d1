/*
 * Shows the brand choices for manual vehicle identification. onCreate builds a fresh Vehicle from
 * the VIN in the intent, shows a progress dialog and asks the injected ConnectedVehicleProvider
 * for the BRAND option set. VehicleIdentManualBrandActivity$1 then fills brands and attaches the
 * adapter. onDestroy unsubscribes, so no result reaches the activity after it is destroyed.
 */
package de.velleren.connected.setup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.cars.OptionList;
import com.bosch.mome.cdl.sdk.model.cars.OptionSet;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@IdentLock
public class VehicleIdentManualBrandActivity extends BaseActivity {

    @Inject
    ConnectedVehicleProvider vehicleProvider;

    @BindView(R.id.recycleViewBrandList)
    RecyclerView recycleViewBrandList;

    private LinearLayoutManager layoutManager;
    private String vin;
    private CompositeSubscription subscriptions;
    /**
     * These fields are package-private so the observer can read and update them. adapter stays
     * null until the first completion, and removedCount counts the dropped placeholders.
     */
    Vehicle vehicle;
    ArrayList brands ;
    TransparentProgressDialog progressDialog ;
    OptionTypesAdapter adapter = null ;
    int removedCount ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_ident_manual_brand);

        subscriptions = new CompositeSubscription();

        recycleViewBrandList.setHasFixedSize(true);

        // getExtras() must be non-null or this line throws. A missing key leaves vin null.
        vin = getIntent().getExtras().getString("key_vehicle_vin", null);

        layoutManager = new LinearLayoutManager(this);
        recycleViewBrandList.setLayoutManager(layoutManager);

        vehicle = new Vehicle();
        // Both the primary and the secondary source key start with an empty
        // ClassificationCriteria.
        vehicle.setClassificationCriteria(VehicleIdentUtils.getInstance().getPrimarySourceKey(), new ClassificationCriteria());
        vehicle.setClassificationCriteria(VehicleIdentUtils.getInstance().getSecondarySourceKey(), new ClassificationCriteria());
        vehicle.setVin(vin);
        vehicle.getVin();

        brands = new ArrayList();

        OptionSet optionSet = OptionSet.get("BRAND");
        Vehicle requestVehicle = vehicle;
        progressDialog = new TransparentProgressDialog();
        progressDialog.show(getSupportFragmentManager(), "progressDialog");

        // The request runs on the IO scheduler with a one-minute timeout timed on the computation
        // scheduler. Results are delivered on the main thread so the observer can touch the views
        // and the dialog, and the subscription is kept for onDestroy.
        subscriptions.add(
                vehicleProvider.getVehicleIdentByType(new OptionList[]{
                        new OptionList("FAS",optionSet)
                }, requestVehicle)
                        .timeout(1, TimeUnit.MINUTES, null, Schedulers.computation())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                        .subscribe(new VehicleIdentManualBrandActivity$1(this)));
    }

    /**
     * Method Purpose: get the title by resources of id
     */

    @Override
    protected final int getTitleResId() {
        return R.string.title_add_car_brand;
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null after unsubscribing makes a later call skip this block.
        if ((subscriptions != null) && (!subscriptions.isUnsubscribed())) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }
}
