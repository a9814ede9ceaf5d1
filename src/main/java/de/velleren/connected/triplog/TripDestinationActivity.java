/*
 * A form for editing a trip's start and end destination and, optionally, its start and end
 * mileage; it returns the entered values to the caller as a result Intent. onCreate fills the
 * fields from the launching Intent's extras. When mileage editing is requested, it also loads the
 * trip's allowed mileage range, which feeds the hint text and later the validation. toolbarOkClick
 * validates the input and finishes with RESULT_OK, and the toolbar's navigation icon finishes with
 * RESULT_CANCELED. The two focus handlers show the range hint only while a mileage field has
 * focus.
 */
package de.velleren.connected.triplog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;

import javax.inject.Inject;

import rx.Subscription;

@HideKeyboardInterface
public class TripDestinationActivity extends BaseActivity{

    /**
     * Set from the "is_latest_trip" extra; when true, neither entered mileage may go above the
     * trip's stored end mileage.
     */
    private boolean isLatestTrip = false;
    private Trip trip;
    private Subscription subscription = null;

    @Inject
    MileageProvider mileageProvider10;
    @BindView(R.id.changeStartDestination)
    EditText changeStartDestinationView;
    @BindView(R.id.changeStartMileage)
    EditText changeStartMileageView;
    @BindView(R.id.changeStartDestinationCurrentAddress)
    TextView currentStartAddressView;
    @BindView(R.id.changeStartDestinationCurrentMileage)
    TextView currentStartMileageView;
    @BindView(R.id.changeStartMileageError)
    TextView changeStartMileageError;
    @BindView(R.id.changeEndDestination)
    EditText changeEndDestinationView;
    @BindView(R.id.changeEndMileage)
    EditText changeEndMileageView;
    @BindView(R.id.changeEndDestinationCurrentAddress)
    TextView currentEndAddressView;
    @BindView(R.id.changeEndDestinationCurrentMileage)
    TextView currentEndMileageView;
    @BindView(R.id.changeEndMileageError)
    TextView changeEndMileageError;
    @BindView(R.id.mileageLayout)
    FrameLayout mileageLayout;
    @BindView(R.id.mileageTextView)
    TextView mileageTextView;

    @Inject TriplogProvider triplogProvider;
    /**
     * Null until the mileage query delivers its first value; toolbarOkClick needs it before it can
     * check any visible mileage field.
     */
    private MileageRange mileageRange;

    @Override
    protected final int getTitleResId() {
        // Returns 0 because the title is set explicitly in onCreate and read back by applyToolbar
        // through getTitle().
        return 0;
    }

    @Override
    protected final void applyToolbar(final Toolbar toolbar) {
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.cancel);
        // The navigation icon acts as cancel: it finishes with RESULT_CANCELED and no data.
        toolbar.setNavigationOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triplog_destination);
        setTitle(R.string.title_activity_trip_edit);
        // The trip is read from the Intent and is only used for the mileage range query below.
        isLatestTrip = getIntent().getBooleanExtra("is_latest_trip", false);
        trip = getIntent().getParcelableExtra("key_trip");

        // Without "should_edit_mileage", all four mileage views are hidden; toolbarOkClick then
        // skips mileage validation and returns only the destination texts.
        if (!getIntent().getBooleanExtra("should_edit_mileage", false)) {
            currentStartMileageView.setVisibility(View.GONE);
            changeStartMileageView.setVisibility(View.GONE);
            currentEndMileageView.setVisibility(View.GONE);
            changeEndMileageView.setVisibility(View.GONE);
        } else {
            CheckTriplogDetails.isEnabled();

            currentStartMileageView.setVisibility(View.VISIBLE);
            changeStartMileageView.setVisibility(View.VISIBLE);
            currentEndMileageView.setVisibility(View.VISIBLE);
            changeEndMileageView.setVisibility(View.VISIBLE);
            final TripDestinationActivity activity = this;
            // take(1).single() uses only the first emitted range; in RxJava, single() signals an
            // error instead of a value if the source completes without emitting.
            mileageProvider10.getMileageFrameForOneTrip(trip).take(1).single()
                .subscribe(new SubjectObserver<MileageRange>("TriplogAddMissingTripNoCarDataActivity mileage") {
                    @Override
                    public void onNext(MileageRange mileageRangeArg){
                        activity.mileageRange = mileageRangeArg;
                        // Chooses the hint from the range ends read in meters: a minimum below 1
                        // gives an upper-bound-only hint, otherwise a maximum above 1 gives a
                        // between hint with the floored minimum, and anything else gives a
                        // lower-bound-only hint.
                        if (mileageRangeArg.getMin(DistanceValue.Unit.METER) < 1) {
                            mileageTextView.setText(
                                String.format(
                                    activity.getString(R.string.mileage_input_lower),
                                    StringTools.convertAndFormat(mileageRangeArg
                                            .getMax(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.ROUND)));
                        } else if (mileageRangeArg.getMax(DistanceValue.Unit.METER) > 1) {
                            mileageTextView.setText(
                                String.format(
                                    activity.getString(R.string.refuel_mileage_input_between),
                                    StringTools.convertAndFormat(
                                        mileageRangeArg.getMin(DistanceValue.Unit.KILOMETER),
                                        Unit.DISTANCE, Format.FLOOR),
                                    StringTools.convertAndFormat(mileageRangeArg
                                            .getMax(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.ROUND)));
                        } else {
                            mileageTextView.setText(
                                String.format(
                                    activity.getString(R.string.mileage_input_greater),
                                    StringTools.convertAndFormat(
                                        mileageRangeArg.getMin(DistanceValue.Unit.KILOMETER),
                                        Unit.DISTANCE, Format.ROUND)));
                        }
                    }
                });
        }

        currentStartAddressView.setText(getIntent().getStringExtra("key_address"));

        changeStartDestinationView.setText(getIntent().getStringExtra("text_content_key"));

        // -1 is the default for a missing extra, so the field is filled only when a value was
        // passed; for example, 123456.0 is divided by 1000 to give 123.456 and is shown as "123".
        if (getIntent().getDoubleExtra("number_content_key", -1) != -1) {
            changeStartMileageView.setText(
                Long.toString(Math.round(getIntent().getDoubleExtra("number_content_key", -1) / 1000)));
        }

        currentEndAddressView.setText(getIntent().getStringExtra("key_end_address"));

        changeEndDestinationView.setText(getIntent().getStringExtra("end_text_content_key"));

        if (getIntent().getDoubleExtra("end_number_content_key", -1) != -1) {
            changeEndMileageView
                .setText(Long.toString(Math.round(getIntent().getDoubleExtra("end_number_content_key", -1) / 1000)));
        }
        // Asks for the soft keyboard to be shown when the window gets focus, so the user can type
        // right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnClick({R.id.toolbarRightIcon})
    void toolbarOkClick() {
        final Intent intent = new Intent();
        intent.putExtra("text_content_key", changeStartDestinationView.getText().toString());
        intent.putExtra("end_text_content_key", changeEndDestinationView.getText().toString());
        // The stored mileages are divided by 1000 like the values shown in onCreate; here a
        // missing extra defaults to 0 rather than -1.
        double triplogStartMileage = getIntent().getDoubleExtra("number_content_key", 0) / 1000d;
        double triplogEndMileage = getIntent().getDoubleExtra("end_number_content_key", 0) / 1000d;
        // -1 marks a field that was not validated, so the final start/end comparison runs only
        // when both fields were checked.
        double newStartMileage = -1;
        double newEndMileage = -1;

        // While the range has not arrived, pressing OK does nothing whenever a mileage field is
        // visible, because the checks below read mileageRange.
        if (mileageRange == null && (changeStartMileageView.getVisibility() == View.VISIBLE
                || changeEndMileageView.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (changeStartMileageView.getVisibility() == View.VISIBLE) {
            // Each visible mileage field is checked in the same order: not empty, then the
            // latest-trip limit, then the range minimum, then the range maximum, stopping at the
            // first failure.
            if (changeStartMileageView.getText().toString().length() <= 0) {
                changeStartMileageError.setText(getResources().getString(R.string.change_username_empty_error));
                changeStartMileageError.setVisibility(View.VISIBLE);
                return;
            } else {
                changeStartMileageError.setVisibility(View.GONE);
            }

            // Text that does not parse as a number makes Double.parseDouble throw
            // NumberFormatException, which this method does not catch.
            newStartMileage = LiveFormatter.identityB(Double.parseDouble(changeStartMileageView.getText().toString()));

            //Start mileage must not be higher than end mileage
            if (isLatestTrip && newStartMileage > (int)Math.round(triplogEndMileage)) {
                changeStartMileageView.setText(Long.toString(Math.round(triplogStartMileage)));
                Toast.makeText(this, R.string.triplog_mileage_too_high, Toast.LENGTH_SHORT).show();
                return;
            } else if (newStartMileage < (int)mileageRange.getMin(DistanceValue.Unit.KILOMETER)) {
                changeStartMileageError.setText(getResources().getString(R.string.triplog_mileage_too_low));
                changeStartMileageError.setVisibility(View.VISIBLE);
                return;
            } else if (newStartMileage > Math.min(9999999, (int)Math.round(mileageRange.getMax(DistanceValue.Unit.KILOMETER)))) {
                changeStartMileageError.setText(getResources().getString(R.string.triplog_mileage_too_high));
                changeStartMileageError.setVisibility(View.VISIBLE);
                return;
            }

            // The value stored here is the parsed value returned by LiveFormatter.identityB, not
            // one multiplied back by 1000.
            intent.putExtra("number_content_key", newStartMileage);
        }

        if (changeEndMileageView.getVisibility() == View.VISIBLE) {
            if (changeEndMileageView.getText().toString().length() <= 0) {
                changeEndMileageError.setText(getResources().getString(R.string.change_username_empty_error));
                changeEndMileageError.setVisibility(View.VISIBLE);
                return;
            } else {
                changeEndMileageError.setVisibility(View.GONE);
            }

            newEndMileage = LiveFormatter.identityB(Double.parseDouble(changeEndMileageView.getText().toString()));

            //End mileage must not be higher than trip end mileage
            if (isLatestTrip && newEndMileage > (int)Math.round(triplogEndMileage)) {
                changeEndMileageView.setText(Long.toString(Math.round(triplogEndMileage)));
                Toast.makeText(this, R.string.triplog_mileage_too_high, Toast.LENGTH_SHORT).show();
                return;
            } else if (newEndMileage < (int)mileageRange.getMin(DistanceValue.Unit.KILOMETER)) {
                changeEndMileageError.setText(getResources().getString(R.string.triplog_mileage_too_low));
                changeEndMileageError.setVisibility(View.VISIBLE);
                return;
            } else if (newEndMileage > Math.min(9999999, (int) Math.round(mileageRange.getMax(DistanceValue.Unit.KILOMETER)))) {
                changeEndMileageError.setText(getResources().getString(R.string.triplog_mileage_too_high));
                changeEndMileageError.setVisibility(View.VISIBLE);
                return;
            }

            intent.putExtra("end_number_content_key", newEndMileage);
        }

        // Runs only after both fields passed their own checks; an end below the start, such as
        // start 500 and end 480, blocks saving with a toast.
        if (newStartMileage != -1 && newEndMileage != -1 && newEndMileage < newStartMileage) {
            Toast.makeText(this, R.string.triplog_end_mileage_lower_than_start_mileage, Toast.LENGTH_SHORT).show();
            return;
        }

        // Any result Intent built so far is discarded on each early return above, so the caller
        // gets data only from this path.
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnFocusChange({R.id.changeStartMileage})
    void startMileageFocus(final boolean focused) {
        // Both mileage fields share the single mileageLayout, so the range hint is visible only
        // while one of them has focus.
        if (focused) {
            mileageLayout.setVisibility(View.VISIBLE);
        } else {
            mileageLayout.setVisibility(View.GONE);
        }
    }

    @OnFocusChange({R.id.changeEndMileage})
    void endMileageFocus(final boolean focused) {
        if (focused) {
            mileageLayout.setVisibility(View.VISIBLE);
        } else {
            mileageLayout.setVisibility(View.GONE);
        }
    }
}
