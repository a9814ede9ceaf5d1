/*
 * Shows the year choices for manual vehicle identification. onCreate takes the Vehicle passed in
 * the intent, shows a progress dialog and requests the YEAR option set from the injected
 * ConnectedVehicleProvider. VehicleIdentManualYearActivity$1 fills years and attaches the adapter.
 * onDestroy unsubscribes so results stop reaching the activity.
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
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.DividerItemDecoration;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@IdentLock
public class VehicleIdentManualYearActivity extends BaseActivity {

    @Inject
    ConnectedVehicleProvider vehicleProvider;

    @BindView(R.id.recycleViewModelList)
    RecyclerView recycleViewYearList;

    private LinearLayoutManager layoutManager;
    private CompositeSubscription subscriptions;
    private Vehicle vehicle;
    ArrayList years;
    TransparentProgressDialog progressDialog;
    OptionTypesAdapter adapter = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_ident_manual_year);

        subscriptions = new CompositeSubscription();

        recycleViewYearList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this);
        recycleViewYearList.addItemDecoration(itemDecoration);
        recycleViewYearList.setLayoutManager(layoutManager);

        // The intent must carry a Vehicle under vehicleIdent. If it does not, the getVin call
        // below throws a NullPointerException.
        vehicle = getIntent().getParcelableExtra("vehicleIdent");
        vehicle.getVin();

        years = new ArrayList();

        OptionSet optionSet = OptionSet.get("YEAR");
        Vehicle requestVehicle = vehicle;
        progressDialog = new TransparentProgressDialog();
        progressDialog.show(getSupportFragmentManager(), "progressDialog");

        // Unlike the brand request, this one has no timeout. The work runs on the IO scheduler and
        // results arrive on the main thread, where the observer updates years and the views.
        subscriptions.add(
                vehicleProvider.getVehicleIdentByType(new OptionList[]{
                        new OptionList("FAS",optionSet)
                }, requestVehicle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                        .subscribe(new VehicleIdentManualYearActivity$1(this, requestVehicle)));
    }

    /**Method Purpose: get the title by resources of id
    */
    @Override
    protected final int getTitleResId() {
        return R.string.title_add_car_year;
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
