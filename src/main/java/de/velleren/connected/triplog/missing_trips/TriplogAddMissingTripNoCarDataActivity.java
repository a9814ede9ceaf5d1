/*
 * Lets the user enter the vehicle's current mileage when car data is missing, and launches the
 * missing-trip form once it exceeds the last known reading. onCreate requests today's mileage
 * range; when it arrives, the field and hint text are filled with the range's bigger mileage. Each
 * edit runs onTextChanged, which trims the input and enables the save icon only while the value is
 * above that bigger mileage. Focus changes swap between the bare number and the unit-formatted
 * text. Saving asks for confirmation, then fetches the last trip and hands it to the observer that
 * opens the form, and that form's result closes this screen.
 */
package de.velleren.connected.triplog.missing_trips;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.dialog.ConfirmDialog;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;

import timber.log.Timber;

@HideKeyboardInterface
public class TriplogAddMissingTripNoCarDataActivity extends BaseActivity {
    @BindView(R.id.changeMileage)
    EditText changeMileage;
    /**
     * Null until the day's mileage range arrives; onTextChanged treats null as not above the range
     * and keeps save disabled.
     */
    MileageRange mileageRange;
    @BindView(R.id.mileageLayout)
    FrameLayout mileageLayout;
    @BindView(R.id.mileageTextView)
    TextView mileageTextView;
    /**
     * The entered mileage as a number. It starts at the range's bigger mileage and is set from the
     * text when the field loses focus. The confirm message shows it, and the save path compares
     * it.
     */
    double mileage;
    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarRightIcon;
    String vehicleId = null;
    @Inject
    MileageProvider mileageProvider;
    @Inject
    TriplogProvider triplogProvider;

    private Subscription subscription;

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_triplog_add_missing_trip_no_car_data;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        vehicleId = getIntent().getStringExtra("key_vehicle_id");
        setContentView(R.layout.activity_triplog_add_missing_trip_no_car_data);
        // This screen reports cancel unless a later step changes it.
        setResult(RESULT_CANCELED);
        // Midnight of the current day in the default time zone, used as the day whose available
        // mileage range is requested.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        Single mileageRangePrivate = mileageProvider.getMileageAvailableForOneDay(vehicleId, new Timestamp(instance.getTimeInMillis()));
        final TriplogAddMissingTripNoCarDataActivity activity = this;
        SubjectObserver observer = new SubjectObserver("TriplogAddMissingTripNoCarDataActivity mileage") {
            @Override
            public void onNext(Object value) {
                MileageRange range = (MileageRange) value;
                activity.mileageRange = range;
                activity.setupHideKeyboardOnTouch();
                activity.changeMileage.clearFocus();
                activity.changeMileage.setSelected(false);
            }
        };
        // subscribe the observer to the mileage single
        mileageRangePrivate.subscribe(observer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result other than RESULT_CANCELED counts as success. Either way, this screen
        // closes afterwards.
        if (resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK);
        }
        onBackPressed();
    }

    @OnTextChanged
    void onTextChanged(CharSequence charSequence) {
        // Empty text leaves save disabled (see the end of the method).
        if (charSequence.length() > 0) {
            double parseMileageInputToDouble;
            // Text containing the distance unit is the formatted display value, so it is parsed
            // with parseValue and skips the digit checks below.
            if (changeMileage.getText().toString().contains(Unit.DISTANCE.toString())) {
                parseMileageInputToDouble = StringTools.parseValue(charSequence.toString());
            } else {
                // drop a leading zero unless it starts a decimal fraction
                if (changeMileage.getText().length() > 1 && changeMileage.getText().toString().startsWith("0") && !changeMileage.getText().toString().startsWith("0.")) {
                    // setText calls this method again with the trimmed text, so this call returns
                    // and lets that nested call update the save icon; for example, '05' becomes
                    // '5'.
                    changeMileage.setText(changeMileage.getText().delete(0, 1));
                    Selection.setSelection(changeMileage.getText(), changeMileage.getText().length());
                    return;
                }
                parseMileageInputToDouble = StringTools.parseDouble(charSequence.toString());
                // A value whose rounded number exceeds 9999999 loses its last typed character,
                // which again re-enters this method through setText; for example, typing
                // '99999990' reverts to '9999999'.
                if (Math.round(parseMileageInputToDouble) > 9999999L) {
                    changeMileage.setText(charSequence.toString().substring(0, charSequence.length() - 1));
                    Selection.setSelection(changeMileage.getText(), changeMileage.getText().length());
                    return;
                }
            }
            // Save is enabled only when the value is strictly above the range's bigger mileage.
            // Equal or smaller values, or a missing range, fall through to disabling it. The
            // isEnabled checks avoid redundant state changes.
            if (mileageRange != null && parseMileageInputToDouble > mileageRange.getBiggerMileage()) {
                ToolbarExtraView saveIcon = toolbarRightIcon;
                if (!saveIcon.isEnabled()) {
                    saveIcon.setEnabled(true);
                    saveIcon.setAlpha(1.0f);
                    return;
                } else {
                    return;
                }
            }
            ToolbarExtraView saveIcon = toolbarRightIcon;
            if (saveIcon.isEnabled()) {
                saveIcon.setEnabled(false);
                saveIcon.setAlpha(0.33f);
                return;
            }
            return;
        }
        ToolbarExtraView saveIcon = toolbarRightIcon;
        if (saveIcon.isEnabled()) {
            saveIcon.setEnabled(false);
            saveIcon.setAlpha(0.33f);
        }
    }

    @OnFocusChange
    void focusChangeMileage(View view, boolean isFocused) {
        // Gaining focus replaces the formatted text with the bare number for editing. Below 0.001
        // the field empties, and a whole number drops the trailing '.0' from Double.toString (for
        // example, 1234.0 becomes '1234'). Other values keep the full text.
        if (isFocused) {
            mileageLayout.setVisibility(View.VISIBLE);
            String mileageText = Double.toString(StringTools.parseValue(changeMileage.getText().toString()));
            changeMileage.setSelected(false);
            mileageLayout.setVisibility(View.VISIBLE);
            try {
                mileage = Double.parseDouble(mileageText);
            } catch (Exception e) {
                mileage = 0.0d;
            }
            if (mileage < 0.001d) {
                changeMileage.setText("");
            } else if (mileage == ((double) ((long) mileage))) {
                changeMileage.setText(mileageText.substring(0, mileageText.length() - 2));
            } else {
                changeMileage.setText(mileageText);
            }
        } else {
            // Losing focus parses the text into mileage, with empty text or a lone '.' counting as
            // 0. It then redisplays the value formatted with the distance unit and hides the hint
            // layout.
            if (changeMileage.getText().toString().equals("") || changeMileage.getText().toString().equals(".")) {
                mileage = 0.0d;
            } else {
                mileage = StringTools.parseDouble(changeMileage.getText().toString());
            }
            changeMileage.setText(StringTools.formatWithUnit(mileage, Unit.DISTANCE));
            mileageLayout.setVisibility(View.GONE);
        }
    }

    @OnClick
    void onSaveClick(View view) {
        // Empty text does nothing; otherwise String.format inserts mileage into the confirmation
        // message, and the dialog subscription is held in a field.
        if (!changeMileage.getText().toString().equals("")) {
            final TriplogAddMissingTripNoCarDataActivity activity = this;
            subscription = ConfirmDialog.create(getString(R.string.add_new_trip_mileage_title),
                    String.format(getString(R.string.add_new_trip_mileage_message), mileage),
                    getString(R.string.dialog_confirm_mileage), getString(R.string.dialog_cancel))
                    .showForResult(getSupportFragmentManager())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object value) {
                        }

                        @Override
                        public void onCompleted() {
                            // Only a mileage strictly above the range's bigger mileage goes on to
                            // fetch the last trip; TriplogAddMissingTripNoCarDataActivity$3 then
                            // opens the form.
                            if (activity.mileage <= activity.mileageRange.getBiggerMileage()) {
                                return;
                            }
                            activity.triplogProvider.getLastTrip(activity.vehicleId).subscribe(new TriplogAddMissingTripNoCarDataActivity$3(activity));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("TriplogAddMissingTripNoCarDataActivity save problem");
                        }
                    });
        }
    }

    private void setupHideKeyboardOnTouch() {
        // Resets the field and the stored mileage to the range's bigger mileage and shows that
        // value in the hint text.
        mileageTextView.setText(String.format(getString(R.string.mileage_input_greater), StringTools.convertAndFormat(mileageRange.getBiggerMileage(), Unit.DISTANCE)));
        mileage = mileageRange.getBiggerMileage();
        changeMileage.setText(StringTools.convertAndFormatWithUnit(mileage, Unit.DISTANCE));
        changeMileage.clearFocus();
    }

    /**
     * Stays null until the first pause, or the first resume after the range arrived; once it is
     * set, onResume no longer reruns setupHideKeyboardOnTouch.
     */
    private Locale locale;

    @Override
    protected void onPause() {
        super.onPause();
        locale = Locale.getDefault();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locale == null && mileageRange != null) {
            setupHideKeyboardOnTouch();
            locale = Locale.getDefault();
        }
    }
}
