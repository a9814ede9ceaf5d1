/*
 * Lets the user create or edit one refueling record, with date, odometer mileage, liters, total
 * cost and a note, then save it or delete it through the injected providers. onCreate takes the
 * Refueling from the intent or builds a new one, fetches the current fuel price when needed, and
 * requests the allowed mileage range for the refueling's day. onResume fills the fields once,
 * after which text, focus and click callbacks write every input back into the shared Refueling.
 * CheckRefuelEditViews derives liters, cost or price per liter from whichever fields the user
 * typed. updateSaveButtonState gates the toolbar save icon, and the caller gets RESULT_OK after a
 * save or delete, otherwise RESULT_CANCELED.
 */
package de.velleren.connected.triplog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.BooleanDialog;
import de.velleren.connected.utils.dialog.calendar.CalendarDialog;
import de.velleren.connected.utils.dialog.calendar.CalendarDialogOnSubscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@HideKeyboardInterface
public class RefuelEditActivity extends BaseActivity {

    @BindView(R.id.dateEdit)
    EditText dateEdit;

    @BindView(R.id.mileageEdit)
    EditText mileageEdit;

    @BindView(R.id.amountEdit)
    EditText amountOfLitersEdit;

    @BindView(R.id.textCost)
    TextView costText;

    @BindView(R.id.dateTitle)
    TextView dateTitle;

    @BindView(R.id.costTitle)
    TextView costTitle;

    @BindView(R.id.textRequired)
    TextView textRequired;

    @BindView(R.id.costEdit)
    EditText costEdit;

    @BindView(R.id.mileageLayout)
    FrameLayout mileageLayout;

    @BindView(R.id.mileageTextView)
    TextView mileageTextView;

    @BindView(R.id.addNoteView)
    TextView addNoteView;

    @BindView(R.id.noteEdit)
    ImageView noteEditView;

    @BindView(R.id.mileageEditCancel)
    View mileageEditCancel;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarRightIcon;

    @Inject
    RefuelProvider refuelProvider;

    @Inject
    TriplogProvider triplogProvider;

    @Inject
    GarageProvider garageProvider;

    @Inject
    CostProvider costProvider;

    @Inject
    MileageProvider mileageProvider;

    /**
     * refueling is the single model every handler writes to, and checkViews holds the same
     * instance; mileageRange arrives asynchronously for the selected day and is read by the hint,
     * the range checks and the save gate.
     */
    Refueling refueling;
    MileageRange mileageRange;

    String vehicleId;

    /**
     * -1 means no date has been picked, so the calendar starts from the current time.
     */
    Long selectedTimestamp = -1L;

    private CheckRefuelEditViews checkViews;

    /**
     * Acts only as a flag: null until onResume has filled the fields once; onPause also sets it.
     */
    private Locale locale = null;
    /**
     * Receives the picked time in milliseconds from the calendar dialog, updates the text and the
     * model, then re-queries the mileage range, because the allowed odometer window depends on the
     * chosen day.
     */
    private final SubjectObserver<Object> dateObserver = new SubjectObserver<Object>("calendar issue") {
        @Override
        public void onNext(Object timeObject) {
            final Long selectedTime = (Long) timeObject;
            selectedTimestamp = selectedTime;
            dateEdit.setText(DateTools.mediumDateFormat.format(new Date(selectedTime)));
            refueling.setTimestamp(new Timestamp(selectedTime));

            mileageProvider.getMileageAvailableForOneDay(vehicleId, refueling.getTimestamp())
                    .subscribe(new SubjectObserver<MileageRange>("TriplogAddMissingTripNoCarDataActivity mileage") {
                        @Override
                        public void onNext(MileageRange range) {
                            mileageRange = range;
                            updateMileageText(RefuelEditActivity.this);
                        }
                    });
        }
    };

    /**
     * Collects the calendar, save and delete-dialog subscriptions so onDestroy can cancel them
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_edit);
        // Cancelled by default, so leaving the screen any way other than a save or delete reports
        // cancellation; the call is repeated further down.
        setResult(Activity.RESULT_CANCELED);

        vehicleId = getIntent().getStringExtra("key_vehicle_id");

        // The save icon starts disabled and dimmed to 0.33 alpha; updateSaveButtonState switches
        // it later.
        if (toolbarRightIcon.isEnabled()) {
            toolbarRightIcon.setEnabled(false);
            toolbarRightIcon.setAlpha(0.33f);
        }

        if (getIntent().hasExtra("refueling")) {
            refueling = getIntent().getExtras().getParcelable("refueling");
            if (refueling != null) {
                // Refuelings not entered manually keep their recorded date and mileage, so those
                // two fields are locked.
                if (!refueling.isManual()) {
                    dateEdit.setEnabled(false);
                    mileageEdit.setEnabled(false);
                }
            } else { // Create a new refueling for the default vehicle
                refueling = createNewRefueling();
            }
        } else {
            // Create a new refueling for the default vehicle
            refueling = createNewRefueling();
        }

        // fetch the current fuel price for the vehicle's fuel type
        if (refueling.getLiters()==0.0 && refueling.getCost()==0.0){
            // Runs only when both liters and cost are zero. The vehicle's fuel type is read from
            // its "FAS" classification criterion and looked up on the io scheduler, and the result
            // is delivered on the main thread. A price is accepted only when it is non-null,
            // finite and above zero; the model stores it rounded to cents, while the label formats
            // the value as received.
            garageProvider.getGarageVehicle()
                    .flatMap(garageVehicle-> costProvider.getCurrentGasPrice(garageVehicle.getConnectedVehicle().
                            getClassificationCriteria("FAS").getFuelTypeCriteria().getValue()))

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new SubjectObserver<Float>("Getting fuel prices error!") {
                                @Override public void onNext(Float price) {
                                    if (price!=null && !price.isInfinite() && !price.isNaN() && price > 0){
                                        float roundPrice = (float) LiveFormatter.roundToCents(price);
                                        refueling.setCostsPerLiter(roundPrice);
                                        costText.setText(StringTools.formatWithUnit(price, Unit.COST_PER_AMOUNT));
                                    }
                                    else Timber.d("Price from WS is not correct! %s", price);
                                }
                    });
        } else {
            // An existing entry shows its stored price per liter instead of fetching a new one.
            costText.setText(StringTools.formatWithUnit(refueling.getCostsPerLiter(), Unit.COST_PER_AMOUNT));
        }

        // Only a non-empty note changes the note row; otherwise the layout's default "add note"
        // state stays.
        if (refueling.getNote() != null && refueling.getNote().length() > 0) {
            showNote(refueling.getNote());
        }

        // Each title gets a leading "* " marker from requiredLabel.
        dateTitle.setText(requiredLabel(getString(R.string.refuleing_date)));
        costTitle.setText(requiredLabel(getString(R.string.refuleing_cost)));
        textRequired.setText(requiredLabel(getString(R.string.activity_refueling_details_required)));

        setResult(Activity.RESULT_CANCELED);

        // Created after refueling is final, so the helper works on the same model and the same
        // three views as this activity.
        checkViews = new CheckRefuelEditViews(amountOfLitersEdit, costText, costEdit, refueling);

        // The callback stores the day's range, refreshes the hint, and may lock the mileage field
        // when the range spans a single kilometre.
        mileageProvider.getMileageAvailableForOneDay(vehicleId, refueling.getTimestamp())
                .subscribe(new SubjectObserver<MileageRange>("TriplogAddMissingTripNoCarDataActivity mileage") {
                    @Override
                    public void onNext(MileageRange range) {
                        mileageRange = range;
                        updateMileageText(RefuelEditActivity.this);
                    }
                });

        // This reads mileageRange, so the range must already be set when it runs.
        updateSaveButtonState();

    }

    /**
     * When max is above 0.1 km the hint shows "between floored min and rounded max"; otherwise it
     * shows only "greater than min". When min and max share the same integer part, for example
     * 12345.2 and 12345.9, the field is locked to max, which the refueling takes, and its clear
     * button is hidden.
     */
    private static void updateMileageText(RefuelEditActivity activity) {
        if (activity.mileageRange.getMax(DistanceValue.Unit.KILOMETER) > 0.1) {
            activity.mileageTextView.setText(String.format(activity.getString(R.string.refuel_mileage_input_between),
                    StringTools.convertAndFormat(activity.mileageRange.getMin(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.FLOOR),
                    StringTools.convertAndFormat(activity.mileageRange.getMax(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.ROUND)));
        } else {
            activity.mileageTextView.setText(String.format(activity.getString(R.string.mileage_input_greater),
                    StringTools.convertAndFormat(activity.mileageRange.getMin(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.ROUND)));
        }
        if ((int) activity.mileageRange.getMin(DistanceValue.Unit.KILOMETER) ==
                (int) activity.mileageRange.getMax(DistanceValue.Unit.KILOMETER)) {
            activity.mileageEdit.setEnabled(false);
            activity.mileageEditCancel.setVisibility(View.GONE);
            activity.mileageEdit.setText(StringTools.formatWithUnit(activity.mileageRange.getMax(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.ROUND));
            // The model stores mileage in meters, matching the kilometres × 1000 used by the other
            // writers.
            activity.refueling.setMileage(activity.mileageRange.getMax(DistanceValue.Unit.METER));
        } else {
            activity.mileageEdit.setEnabled(true);
            activity.mileageEditCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a manual entry dated midnight today in the default time zone; the vehicle id is
     * filled inside the subscribe callback, so it is set only when the garage observable emits.
     */
    private Refueling createNewRefueling() {
        Refueling refueling = new Refueling();
        garageProvider.getGarageVehicle().subscribe(garageVehicle -> refueling.setVehicleId(garageVehicle.getVehicleId()));

        refueling.setManual(true);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        refueling.setTimestamp(new Timestamp(cal.getTimeInMillis()));
        return refueling;
    }

    /**
     * Text containing the distance unit label is display text written by the code itself and is
     * skipped; only raw input is parsed. Commas become dots and all whitespace is removed before
     * parsing, for example "12 345" becomes 12345. Any parse failure stores a mileage of 0, and
     * the save gate is re-checked on every call.
     */
    @OnTextChanged(R.id.mileageEdit)
    public void mileageChange(CharSequence s) {
        mileageEdit.setSelected(false);

        if (!s.toString().contains(Unit.DISTANCE.toString())) {
            try {
                int miles = StringTools.parseInt(mileageEdit.getText().toString()
                        .replace(',', '.')
                        .replaceAll("\\s", ""));

                refueling.setMileage(LiveFormatter.normalizeDistance(miles) * 1000.0);
            } catch (Exception e) {
                Timber.e(e, "mileage parsing issue");
                refueling.setMileage(0);
            }
        }
        updateSaveButtonState();
    }

    /**
     * Each setText below re-enters this method with the new text, so one keystroke may pass
     * through it twice; text carrying the fuel unit label is formatted display text and is
     * ignored.
     */
    @OnTextChanged(R.id.amountEdit)
    public void amountOfLitersChange(CharSequence s) {
        if (!s.toString().contains(Unit.FUEL_SHORT.toString())) {
            if (hasLeadingZero(amountOfLitersEdit)) {
                amountOfLitersEdit.setText(amountOfLitersEdit.getText().delete(0, 1));
                Selection.setSelection(amountOfLitersEdit.getText(), amountOfLitersEdit.getText().length());
            } else if (StringTools.parseDouble(s.toString()) > 10000) {
                deleteLastCharacter(amountOfLitersEdit);
            } else {
                String amount = s.toString();
                try {
                    // A parse failure stores 0 liters rather than keeping the previous value.
                    checkViews.refueling.setLiters(StringTools.parseDouble(amount));
                } catch (Exception e) {
                    checkViews.refueling.setLiters(0.0);
                }
                if (!TextUtils.isEmpty(amount)) {
                    // The first of liters or cost that the user types drives the other one from
                    // the price per liter; once both have been typed, the price per liter is
                    // derived from them instead.
                    switch (checkViews.inputState) {
                        case CLEAR:
                            checkViews.inputState = CheckRefuelEditViews.RefuelInputStateEnum.USER_CHANGED_AMOUNT;
                            checkViews.updateCost();
                            break;
                        case USER_CHANGED_AMOUNT:
                            checkViews.updateCost();
                            break;
                        case USER_CHANGED_COST:
                            checkViews.inputState = CheckRefuelEditViews.RefuelInputStateEnum.BOTH_VALUES_CHANGED;
                            checkViews.updateCostPerLiter();
                            break;
                        case BOTH_VALUES_CHANGED:
                            checkViews.updateCostPerLiter();
                            break;
                        default:
                            break;
                    }
                }
                updateSaveButtonState();
            }
        }
    }

    /**
     * Mirrors amountOfLitersChange with a cap of 100000, but the save gate is re-checked on every
     * path, even for text carrying the cost unit.
     */
    @OnTextChanged(R.id.costEdit)
    public void costChanged(CharSequence s) {
        if (!s.toString().contains(Unit.COST.toString())) {
            if (hasLeadingZero(costEdit)) {
                costEdit.setText(costEdit.getText().delete(0, 1));
                Selection.setSelection(costEdit.getText(), costEdit.getText().length());
            } else {
                // For example, "100001" is cut back to "10000".
                if (StringTools.parseDouble(s.toString()) > 100000) deleteLastCharacter(costEdit);
                else {
                    String cost = s.toString();
                    try {
                        checkViews.refueling.setCost(StringTools.parseDouble(cost));
                    } catch (Exception e) {
                        checkViews.refueling.setCost(0.0);
                    }
                    if (!TextUtils.isEmpty(cost)) {
                        // A first cost entry derives liters; a cost typed after liters switches
                        // the helper to deriving the price per liter.
                        switch (checkViews.inputState) {
                            case CLEAR:
                                checkViews.inputState = CheckRefuelEditViews.RefuelInputStateEnum.USER_CHANGED_COST;
                                checkViews.updateLiters();
                                break;
                            case USER_CHANGED_AMOUNT:
                                checkViews.inputState = CheckRefuelEditViews.RefuelInputStateEnum.BOTH_VALUES_CHANGED;
                                checkViews.updateCostPerLiter();
                                break;
                            case USER_CHANGED_COST:
                                checkViews.updateLiters();
                                break;
                            case BOTH_VALUES_CHANGED:
                                checkViews.updateCostPerLiter();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        updateSaveButtonState();
    }

    /**
     * Editable.delete changes the text in place and setText reapplies it; callers use this only
     * after the parsed value exceeded its cap, so the text is never empty here.
     */
    private static void deleteLastCharacter(EditText editText) {
        editText.setText(editText.getText().delete(editText.length() - 1, editText.length()));
        // The cursor moves to the end so typing continues after the shortened value.
        Selection.setSelection(editText.getText(), editText.getText().length());
    }

    /**
     * "07" is true, while "0" (a single character) and "0.5" (a decimal) are false.
     */
    private static boolean hasLeadingZero(EditText editText) {
        return (editText.getText().length() > 1
                && editText.getText().toString().startsWith("0")
                && !editText.getText().toString().startsWith("0."));
    }

    /**
     * The cancel navigation icon only finishes the screen, so the result stays RESULT_CANCELED.
     */
    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.title_activity_refueling_edit));
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.cancel);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Only the asterisk, span 0 to 1, is coloured; the label text keeps its normal colour.
     */
    private static SpannableString requiredLabel(String text) {
        SpannableString spannableString = new SpannableString("* " + text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFF39200), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Clearing focus first lets the focused field's focus-loss handler format and store its value
     * before the checks run.
     */
    @OnClick(R.id.toolbarRightIcon)
    void save() {
        getWindow().getDecorView().clearFocus();
        if (updateSaveButtonState()) {
            // checkMileage returning 0 means valid, and an unset mileage of 0 is also accepted; on
            // success the saved refueling goes back with RESULT_OK and the screen closes.
            short mileageValid = mileageRange.checkMileage(refueling.getMileage() * 1000);
            if (mileageValid == 0 || refueling.getMileage() == 0) {
                subscriptions.add(
                        refuelProvider.saveRefueling(refueling)
                                .subscribe(new SubjectObserver<Long>("save refuel problem") {
                            @Override
                            public void onNext(Long refuelingId) {
                                Intent intent = new Intent();
                                intent.putExtra("refueling", refueling);
                                setResult(Activity.RESULT_OK, intent);
                                onBackPressed();
                            }
                        })
                );
            } else {
                // The selected state marks the field as wrong; mileageChange and
                // mileageFocusChange clear it again.
                mileageEdit.setSelected(true);
                // 1 means the mileage is above the allowed range
                Toast.makeText(this,
                        mileageValid == 1
                                ? getString(R.string.triplog_mileage_too_high) : getString(R.string.triplog_mileage_too_low),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(this);
    }

    /**
     * Opens the calendar starting from the previously picked day, or from now when none was
     * picked; every call adds a new subscription that feeds dateObserver.
     */
    @OnClick(R.id.dateEdit)
    void startCalendar() {
        Calendar minDate = Calendar.getInstance(TimeZone.getDefault(), DateTools.getLocale());
        if (selectedTimestamp > 0) {
            minDate.setTimeInMillis(selectedTimestamp);

        }
        final CalendarDialog dialog = CalendarDialog.newInstance(1,
                System.currentTimeMillis(), minDate.getTimeInMillis());
        dialog.show(getSupportFragmentManager(), "calendar_dialog");
        subscriptions.add(Observable.create(new CalendarDialogOnSubscribe(dialog))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dateObserver));
    }

    /**
     * Opens the same dialog on focus gain, so a tap that both focuses and clicks dateEdit can open
     * it through either path.
     */
    @OnFocusChange(R.id.dateEdit)
    void refuelingDateFocusChange(boolean hasFocus) {
        if (hasFocus) {
            Calendar minDate = Calendar.getInstance(TimeZone.getDefault(), DateTools.getLocale());
            if (selectedTimestamp > 0) {
                minDate.setTimeInMillis(selectedTimestamp);
            }
            final CalendarDialog dialog = CalendarDialog.newInstance(1,
                    System.currentTimeMillis(), minDate.getTimeInMillis());
            dialog.show(getSupportFragmentManager(), "calendar_dialog");
            subscriptions.add(Observable.create(new CalendarDialogOnSubscribe(dialog))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dateObserver));
        }
    }

    @OnFocusChange(R.id.amountEdit)
    void amountOfLitersFocusChange(boolean hasFocus) {
        updateFieldFromFocus(hasFocus, amountOfLitersEdit, Unit.UNSPECIFIED);
    }

    @OnFocusChange(R.id.costEdit)
    void costsFocusChange(boolean hasFocus) {
        updateFieldFromFocus(hasFocus, costEdit, Unit.COST);
    }

    /**
     * On focus gain the unit is stripped so only the bare number is edited. On focus loss the
     * number is parsed, shown again with its unit, stored in the model, and the save gate is
     * re-checked. Liters use Unit.UNSPECIFIED for parsing and FUEL_SHORT for display.
     */
    private void updateFieldFromFocus(boolean hasFocus, EditText editText, Unit unit) {
        if (hasFocus) {
            setAmountText(StringTools.parseWithUnit(editText.getText().toString(), unit), editText);
        } else {
            double value = StringTools.parseDouble(editText.getText().toString());

            if (unit == Unit.COST) {
                checkViews.costEdit.setText(StringTools.formatWithUnit(value, Unit.COST));
                checkViews.refueling.setCost(value);
            } else {
                checkViews.amountEdit.setText(StringTools.formatWithUnit(value, Unit.FUEL_SHORT));
                checkViews.refueling.setLiters(value);
            }
            updateSaveButtonState();
        }
    }

    /**
     * Values below 0.001 show empty text, whole numbers drop the decimals (40.0 shows as "40"),
     * and other values keep them (40.5 shows as "40.5").
     */
    private static void setAmountText(double value, EditText target) {
        target.setSelected(false);
        if (value < 0.001) {
            target.setText("");
        } else if (value == (int) value) {
            target.setText(String.valueOf((int) value));
        } else {
            target.setText(String.valueOf(value));
        }
    }

    /**
     * On focus gain the range hint appears and the field holds the raw number, or is empty if that
     * number is outside the range. On focus loss an out-of-range value is cleared; otherwise it is
     * formatted and stored in meters, and the hint is hidden.
     */
    @OnFocusChange(R.id.mileageEdit)
    void mileageFocusChange(boolean hasFocus) {
        int milOld = StringTools.parseInt(mileageEdit.getText().toString());
        if (hasFocus) {
            mileageEdit.setSelected(false);
            mileageLayout.setVisibility(View.VISIBLE);
            if (isMileageOutOfRange(milOld)) mileageEdit.setText("");
            else mileageEdit.setText(String.valueOf(milOld));

        } else {
            if (isMileageOutOfRange(milOld)) {
                mileageEdit.setText("");
                double min = mileageRange.getMin(DistanceValue.Unit.KILOMETER);
                double max = mileageRange.getMax(DistanceValue.Unit.KILOMETER);
                String errorMsg = String.format(getString(R.string.last_trip_mileage_in_range_error),
                        min, max);
                // The toast appears only when the user actually entered a value and the range is a
                // real interval with a non-zero max.
                if (milOld != 0 && min != max && max != 0) {
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }

            } else {
                mileageEdit.setText(StringTools.formatWithUnit(milOld, Unit.DISTANCE, Format.ROUND));
                refueling.setMileage(LiveFormatter.normalizeDistance(milOld) * 1000.0);
            }

            mileageLayout.setVisibility(View.GONE);
            updateSaveButtonState();
        }
    }

    /**
     * With min 12000.4 and max 12500.7 km, 12000 is out of range and 12001 is inside; zero and
     * negative values are always out of range.
     */
    private boolean isMileageOutOfRange(int milOld) {
        return milOld <= 0 ||
                milOld < mileageRange.getMin(DistanceValue.Unit.KILOMETER) ||
                milOld > mileageRange.getMax(DistanceValue.Unit.KILOMETER);
    }

    /**
     * When focused, the field is emptied so the user can type; otherwise it shows a formatted
     * zero. The model is reset to 0 either way, and the text change also reaches mileageChange.
     */
    @OnClick(R.id.mileageEditCancel)
    void mileageEditCancelClick() {
        EditText mileage = mileageEdit;
        String zero = StringTools.formatWithUnit(0, Unit.DISTANCE, Format.ROUND);
        if (mileage.isFocused()) {
            mileage.getText().clear();
        } else {
            mileage.setText(zero);
        }
        refueling.setMileage(0);
    }

    /**
     * Same pattern for liters, using the fuel unit for the zero text.
     */
    @OnClick(R.id.amountEditCancel)
    void amountEditCancelClick() {
        EditText amount = amountOfLitersEdit;
        String zero = StringTools.formatWithUnit(0, Unit.FUEL_SHORT);
        if (amount.isFocused()) {
            amount.getText().clear();
        } else {
            amount.setText(zero);
        }

        refueling.setLiters(0);
    }

    /**
     * Same pattern for cost; the resulting text change also passes through costChanged.
     */
    @OnClick(R.id.costEditCancel)
    void costEditCancelClick() {
        EditText cost = costEdit;
        String zero = StringTools.formatWithUnit(0, Unit.COST);
        if (cost.isFocused()) {
            cost.getText().clear();
        } else {
            cost.setText(zero);
        }
        refueling.setCost(0);
    }

    @OnClick(R.id.addNoteView)
    void onAddNoteClick() {
        setupHideKeyboardOnTouch();
    }

    @OnClick(R.id.noteEdit)
    void onEditNoteClick() {
        setupHideKeyboardOnTouch();
    }

    /**
     * Deletes only after the confirmation dialog returns true; the caller then gets RESULT_OK with
     * an empty "refueling" string instead of a parcel. A false answer leaves everything unchanged.
     */
    @OnClick(R.id.fuelDetele)
    void removeRefueling(){
        subscriptions.add(
        BooleanDialog.createFromResources(this, R.string.fuelbook_delete_title, R.string.fuelbook_delete_message)
            .showForResult(getSupportFragmentManager())
            .subscribe(new SubjectObserver<Boolean>("dialog trip delete from triplog")
            {
                @Override public void onNext(Boolean value) {
                    if (value)
                    {
                        refuelProvider.deleteRefueling(refueling);
                        Toast.makeText(RefuelEditActivity.this,
                                R.string.fuelbook_deleted_message,
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("refueling", "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            })
        );
    }

    // opens the note editor; 8888 is the request code for its result
    private void setupHideKeyboardOnTouch() {
        Intent intent = new Intent(this, TripEditNoteActivity.class);
        // An existing note is passed along so the editor opens with its text.
        if (refueling != null && !TextUtils.isEmpty(refueling.getNote())) {
            intent.putExtra("text_content_key", refueling.getNote());
        }
        intent.putExtra("request_code_key", 8888);
        ActivityCompat.startActivityForResult(this, intent, 8888,
                TransitionAnimation.makeSlideFromBottomOptions(this).toBundle());
    }

    /**
     * Focus moves to the root frame layout when that layout can take it; only RESULT_OK from
     * request code 8888 updates the note.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        View frameLayout = findViewById(R.id.activity_refuel_edit_frame_layout);
        frameLayout.requestFocus();
        if (resultCode == Activity.RESULT_OK) {
            String resultText = data.getStringExtra("text_content_key");
            switch (requestCode) {
                case 8888:
                    showNote(resultText);
                    break;
                default:
                    Timber.d("Default request code should not happen!");
                    break;
            }

        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_refueling_edit;
    }

    /**
     * A non-empty note turns the row into a non-clickable text with the edit icon, smaller text
     * and vertical padding; empty text restores the plus icon, the default label and zero padding,
     * and stores null as the note.
     */
    private void showNote(String note) {
        boolean isVisible = !TextUtils.isEmpty(note);

        addNoteView.setClickable(!isVisible);
        noteEditView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            addNoteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.velleren_text_14px));
        }
        addNoteView.setText(isVisible ? note : getString(R.string.triplog_details_add_note));

        addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, isVisible ? null
                : getResources().getDrawable(R.drawable.plus), null);

        int padding = isVisible ? getResources().getDimensionPixelSize(R.dimen.velleren_BU) : 0;
        addNoteView.setPadding(addNoteView.getPaddingLeft(), padding, addNoteView.getPaddingRight(), padding);

        refueling.setNote(isVisible ? note : null);
    }

    /**
     * The mileage text must lie within the rounded range, or be 0, and both cost and price per
     * liter must exceed 0.01. For example, min 12000.4 rounds to 12000 and max 12500.6 rounds to
     * 12501. The icon is touched only when its state changes, and save uses the return value.
     */
    private boolean updateSaveButtonState() {
        boolean enabled = false;
        String milStr = mileageEdit.getText().toString();
        double mileage = StringTools.parseValue(milStr);
        double minKm = Math.round(mileageRange.getMin(DistanceValue.Unit.KILOMETER));
        double maxKm = Math.round(mileageRange.getMax(DistanceValue.Unit.KILOMETER));
        if ((mileage == 0 || mileage >= minKm) && mileage <= maxKm) {
            if (refueling.getCost() > 0.01 && refueling.getCostsPerLiter() > 0.01) enabled = true;
        }

        if (toolbarRightIcon.isEnabled() != enabled) {
            toolbarRightIcon.setEnabled(enabled);
            toolbarRightIcon.setAlpha(enabled ? 1 : 0.33f);
        }
        return enabled;
    }

    /**
     * Fills fields from the model once. Entries with trip id 0 prefill mileage with the range max,
     * or with min when max is 0, and take it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (locale == null) {
            if (refueling.getTripId() == 0) {
                double mileage = mileageRange.getMax(DistanceValue.Unit.KILOMETER) == 0 ?
                        mileageRange.getMin(DistanceValue.Unit.KILOMETER) : mileageRange.getMax(DistanceValue.Unit.KILOMETER);
                mileageEdit.setText(StringTools.convertAndFormatWithUnit(mileage, Unit.DISTANCE, Format.ROUND));
                // The km value is multiplied by 1000 because the model stores mileage in meters.
                refueling.setMileage(mileage * 1000.0);

            } else {
                mileageEdit.setText(StringTools.convertAndFormatWithUnit(refueling.getMileage(), Unit.DISTANCE, Format.ROUND));
            }
            amountOfLitersEdit.setText(StringTools.formatWithUnit(refueling.getLiters(), Unit.FUEL_SHORT));
            costEdit.setText(StringTools.formatWithUnit(refueling.getCost(), Unit.COST));
            dateEdit.setText(DateTools.mediumDateFormat.format(new Date(refueling.getTimestamp().getMilliseconds())));
            costText.setText(StringTools.formatWithUnit(refueling.getCostsPerLiter(), Unit.COST_PER_AMOUNT));

            // Setting the flag, here and in onPause, keeps later resumes from overwriting what the
            // user has typed.
            locale = Locale.getDefault();
        }
    }

    /**
     * Marks the fields as filled even if onResume did not run the fill.
     */
    @Override
    protected void onPause() {
        super.onPause();
        locale = Locale.getDefault();
    }

    /**
     * Cancels the collected subscriptions so their callbacks no longer touch the finishing
     * activity; the field is nulled afterwards.
     */
    @Override
    protected void onDestroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }
}
