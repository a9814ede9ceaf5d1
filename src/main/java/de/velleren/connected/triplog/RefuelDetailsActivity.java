/*
 * Read-only screen for one refueling record. onCreate takes the Refueling parcelable and the
 * vehicle id from the intent extras, then fills the views through showRefueling, which formats
 * liters, cost, date, mileage and an optional note. If the record has neither liters nor cost, the
 * cost-per-liter field is filled later from the current gas price of the garage vehicle instead of
 * the stored value. The toolbar icon opens RefuelEditActivity with the same record.
 * onActivityResult passes the edit screen's outcome on as this activity's own result.
 */
package de.velleren.connected.triplog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

public class RefuelDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView mToolbarRightIcon;

    @BindView(R.id.textDate)
    TextView mTextDate;

    @BindView(R.id.textMileage)
    TextView mTextMileage;

    @BindView(R.id.textLitres)
    TextView mTextLitres;

    @BindView(R.id.textCostPerLiter)
    TextView mTextCostPerLiter;

    @BindView(R.id.textCost)
    TextView mTextCost;

    @BindView(R.id.gasStationImageView)
    ImageView mGasStationImageView;

    @BindView(R.id.gasStationTextView)
    TextView mGasStationTextView;

    @BindView(R.id.noteTitle)
    TextView noteTitle;

    @BindView(R.id.noteView)
    TextView fuelNote;

    /**
     * Read from the intent and passed on unchanged to the edit screen; nothing else in this class
     * uses it.
     */
    private String vehicleId;

    @Inject
    GarageProvider garageProvider;

    @Inject
    CostProvider costProvider;

    /**
     * Set from the intent in onCreate. showRefueling and loadCurrentGasPrice read and write this
     * same instance, so it must be set before either of them runs.
     */
    Refueling refueling = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_details);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The refueling extra is required, because showRefueling dereferences it without a null
        // check.
        refueling = (Refueling) extras.getParcelable("refueling");
        vehicleId = getIntent().getStringExtra("key_vehicle_id");
        showRefueling();
    }

    /**
     * Called by the view binder when the toolbar right icon is clicked. Starts the edit screen
     * with request code 0 and a slide-from-bottom transition, and passes it the current record,
     * the flag to show cost per liter and the vehicle id.
     */
    @OnClick
    void edit() {
        ActivityOptionsCompat transitionOptions = TransitionAnimation.makeSlideFromBottomOptions(this);
        Intent intent = new Intent(this, RefuelEditActivity.class);
        intent.putExtra("refueling", refueling);
        intent.putExtra("showCostPerLiter", true);
        intent.putExtra("key_vehicle_id", vehicleId);
        ActivityCompat.startActivityForResult(this, intent, 0, transitionOptions.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the edit screen is reported as OK to this activity's caller, with no
        // data attached. Any other result code becomes RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (data.hasExtra("refueling")) {
                try {
                    data.getExtras().getParcelable("refueling");
                    setResult(RESULT_OK);
                    this.finish();
                } catch (ClassCastException e) {
                    refueling = (Refueling) data.getExtras().getParcelable("refueling");
                    showRefueling();
                }
            }
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }

    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_refueling_details;
    }

    /**
     * Fills every detail view from the refueling field. Liters, cost and mileage go through
     * convertAndFormatWithUnit, while the stored cost per liter is formatted with formatWithUnit.
     */
    private void showRefueling() {
        mTextLitres.setText(StringTools.convertAndFormatWithUnit(refueling.getLiters(), Unit.FUEL));
        mTextCost.setText(StringTools.convertAndFormatWithUnit(refueling.getCost(), Unit.COST));
        mTextDate.setText(DateTools.mediumDateFormat.format(new Date(refueling.getTimestamp().getMilliseconds())));
        mTextMileage.setText(StringTools.convertAndFormatWithUnit(refueling.getMileage(), Unit.DISTANCE));
        // The note title and the note text are shown only for a non-null, non-empty note;
        // otherwise both are set to GONE and take no space.
        if (refueling.getNote() != null && refueling.getNote().length() > 0) {
            noteTitle.setVisibility(View.VISIBLE);
            fuelNote.setVisibility(View.VISIBLE);
            fuelNote.setText(refueling.getNote());
        } else {
            noteTitle.setVisibility(View.GONE);
            fuelNote.setVisibility(View.GONE);
        }

        // Without amount and cost, show the current gas price instead
        if (refueling.getLiters() == 0 && refueling.getCost() == 0) {
            loadCurrentGasPrice();
        } else {
            mTextCostPerLiter.setText(StringTools.formatWithUnit(refueling.getCostsPerLiter(), Unit.COST_PER_AMOUNT));
        }
    }

    /**
     * Fetches the garage vehicle and maps it through the lambda to the current price for its fuel
     * type. The work runs on the io scheduler, and the result is delivered on the main thread,
     * where the views can be changed. SubjectObserver is given a message to use for errors.
     */
    private void loadCurrentGasPrice() {
        garageProvider.getGarageVehicle()
                .flatMap(RefuelDetailsActivity$$Lambda$1.create(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new SubjectObserver<Float>("Getting fuel prices error!") {
                    @Override
                    public void onNext(Float currentPrice) {
                        // The record stores the price after LiveFormatter.roundToCents, but the
                        // view text is formatted from the raw price, so the two can differ in
                        // later digits.
                        refueling.setCostsPerLiter((float) LiveFormatter.roundToCents(currentPrice.floatValue()));
                        mTextCostPerLiter.setText(StringTools.formatWithUnit(currentPrice.floatValue(), Unit.COST_PER_AMOUNT));
                    }
                });
    }
}
