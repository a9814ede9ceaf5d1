/*
 * Shows one connected vehicle. Its id comes from the launching intent, and the vehicle is
 * requested from the provider each time the screen resumes and dropped again on pause. Each
 * vehicle emitted fills the name, registration, tank and detail columns and schedules the picture
 * load for after layout. The edit toolbar item opens the edit screen for the same id, and a
 * successful edit closes this screen.
 */
package de.velleren.connected.garage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

import timber.log.Timber;

public class VehicleDetailsActivity extends BaseActivity implements Observer<ConnectedVehicle> {
    /**
     * Request code matched in onActivityResult to recognise a return from the edit screen.
     */
    private static final int REQ_CODE_EDIT_VEHICLE = 1;

    @Inject
    ConnectedVehicleProvider vehicleProvider;

    @Inject
    VehicleDetailsParameters detailsParameters;

    @Inject
    AccountProvider accountProvider;

    @Inject
    DocumentProvider documentProvider;

    @BindView(R.id.toolbarEdit)
    ToolbarExtraView toolbarEdit;

    @BindView(R.id.carDetailsImage)
    ImageView carDetailsImage;

    @BindView(R.id.carDetailsLeftColumn)
    TextView carDetailsLeftColumn;

    @BindView(R.id.carDetailsRightColumn)
    TextView carDetailsRightColumn;

    @BindView(R.id.carDetailsName)
    TextView carDetailsName;

    @BindView(R.id.carDetailsNumberplate)
    TextView carDetailsNumberplate;

    @BindView(R.id.carDetailsTankVolumen)
    TextView carDetailsTankVolumen;

    private String vehicleId;

    /**
     * Set in every onResume and unsubscribed in the following onPause, so the vehicle stream stops
     * while the screen is paused.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        Intent callingIntent = getIntent();
        // The same extra key is written again in editCarClick, so the edit screen receives this
        // id.
        vehicleId = callingIntent.getStringExtra("key_vehicle_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here rather than in onCreate reloads the vehicle each time the screen
        // returns to the foreground, including after the edit screen closes.
        subscription = vehicleProvider.getConnectedVehicle(vehicleId).subscribe(this);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_car_details;
    }

    @Override
    protected void onPause() {
        super.onPause();
        subscription.unsubscribe();
    }

    @OnClick
    void editCarClick() {
        ActivityOptionsCompat transOptions = TransitionAnimation.makeSlideFromBottomOptions(this);
        Intent editIntent = new Intent(this, EditVehicleActivity.class);
        editIntent.putExtra("key_vehicle_id", vehicleId);
        ActivityCompat.startActivityForResult(this, editIntent, REQ_CODE_EDIT_VEHICLE, transOptions.toBundle());
    }

    @Override
    public void onCompleted() {
        // nothing
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; the views keep whatever an earlier vehicle set.
        Timber.e(e, "Car loading error.");
    }

    @Override
    public void onNext(ConnectedVehicle vehicle) {
        Timber.e("vehicle details on next");
        // Both lines are diagnostics written at error priority.
        Timber.e("vehicle vin: "+ vehicle.getVin()+" vehicle rbkey: "+vehicle.getClassificationCriteria("FAS").getT_ident().getCode());
        // A new one-shot listener is added for each emitted vehicle, and it removes itself after
        // the next layout pass.
        carDetailsImage.getViewTreeObserver().addOnGlobalLayoutListener(new VehicleDetailsActivity$1(this, vehicle));

        // Index 0 holds the labels and index 1 the values, line by line, so the two text views
        // read as a table.
        final String detailColumns[] = VehicleDetailsParameters.buildDetailLines(vehicle, this);
        carDetailsLeftColumn.setText(detailColumns[0]);
        carDetailsRightColumn.setText(detailColumns[1]);
        carDetailsName.setText(vehicle.getName());
        carDetailsNumberplate.setText(vehicle.getRegistration());

        // The capacity is read in litres, then converted to the tank capacity display unit and
        // rounded; a car without one shows none.
        CapacityValue tankCapacity = vehicle.getInformationCriteria("FAS").getTankCapacity();
        carDetailsTankVolumen.setText(tankCapacity == null ? "" : StringTools.convertAndFormatWithUnit(tankCapacity.getValue(CapacityValue.Unit.LITER), Unit.TANK_CAPACITY, Format.ROUND));
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Any other result, such as a cancelled edit, leaves this screen open for onResume to
        // reload.
        if(reqCode == REQ_CODE_EDIT_VEHICLE && resCode == RESULT_OK) {
            finish();
        }
    }
}
