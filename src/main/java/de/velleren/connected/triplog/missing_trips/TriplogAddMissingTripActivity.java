/*
 * Lets the user log a manual trip within a range set by start and end timestamps and mileages
 * passed as intent extras. The distance can be typed into distanceChangeEdit or set by dragging
 * seekBar, and each side updates the other. The shared skipNextChange flag stops the seek bar
 * listener from rewriting text the text side has just set. The date field opens a calendar dialog
 * bounded by the range, and the radio buttons set the trip's occasion. saveTrip turns these inputs
 * into start and end mileages and timestamps, saves through triplogProvider and finishes with
 * RESULT_OK on success.
 */
package de.velleren.connected.triplog.missing_trips;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.calendar.CalendarDialog;
import de.velleren.connected.utils.dialog.calendar.CalendarDialogOnSubscribe;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@HideKeyboardInterface
public class TriplogAddMissingTripActivity extends BaseActivity {

    @BindView(R.id.dateChangeNameEdit)
    EditText dateChangeNameEdit;

    @BindView(R.id.distanceChangeEdit)
    EditText distanceChangeEdit;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarRightIcon;

    @BindViews({R.id.privateRadioButton, R.id.businessRadioButton, R.id.workRadioButton})
    RadioButton[] radioButtons;

    // set when the seek bar progress is changed from code, so the next progress change does not rewrite the text
    boolean skipNextChange = false;

    @Inject
    TriplogProvider triplogProvider;


    /**
     * Collects the calendar and save subscriptions so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions;
    private Trip trip = null;
    private Calendar startCalendar = DateTools.getCalendar();
    private Calendar endCalendar = DateTools.getCalendar();
    private long startTimestamp;
    private long endTimestamp;
    /**
     * Starts at startTimestamp and is replaced by each calendar result. saveTrip raises it to
     * startTimestamp when it falls on a different day than endTimestamp.
     */
    long selectedTimestamp;
    /**
     * Converted through LiveFormatter.fromMileage in onCreate. The difference of the two, divided
     * by 1000, is the full distance the field shows.
     */
    private double startMileage;
    private double endMileage;

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triplog_add_missing_trip);
        subscriptions = new CompositeSubscription();
        // Set first, so leaving by any path other than a successful save reports cancellation.
        setResult(RESULT_CANCELED);

        String vehicleId = getIntent().getStringExtra("key_vehicle_id");
        trip = new Trip(vehicleId);
        trip.setIsManual(true);
        startTimestamp = getIntent().getExtras().getLong("startTimestamp");
        endTimestamp = getIntent().getExtras().getLong("endTimestamp");
        startMileage = LiveFormatter.fromMileage(getIntent().getExtras().getDouble("startMileage"));
        endMileage = LiveFormatter.fromMileage(getIntent().getExtras().getDouble("endMileage"));
        selectedTimestamp = startTimestamp;
        // Starts at the full distance; a mileage difference of 12345 is shown as 12.345 formatted
        // with the distance unit.
        distanceChangeEdit.setText(StringTools.formatWithUnit((endMileage - startMileage) / 1000, Unit.DISTANCE));
        dateChangeNameEdit.setText(DateTools.mediumDateFormat.format(new Date(startTimestamp)));
        // The cast applies to the difference before the integer division, so each step is a tenth
        // of the shown unit. For a difference of 12345, max is 123 + 1 = 124, and max stands for
        // the exact full distance.
        seekBar.setMax((int) (endMileage - startMileage) / 100 + 1);
        // The seek bar listener is attached only further down, so this call does not rewrite the
        // text.
        seekBar.setProgress(seekBar.getMax());
        // Indexes the array in its private, business, work order.
        radioButtons[trip.getOccasion()].setChecked(true);

        final TriplogAddMissingTripActivity activity = this;

        distanceChangeEdit.addTextChangedListener(new TextWatcher() {
            // last character of a distance text that carries the unit
            private char unitChar = "%.2f km".charAt(6);
            private double lastValue = 0;
            // Set just before this watcher rewrites the field itself, so the callback that rewrite
            // causes is skipped once.
            private boolean ignoreChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreChange) {
                    ignoreChange = false;
                    return;
                }
                String value = s.toString();
                if (value.length() == 0) {
                    // An empty field moves the slider to zero without letting the seek bar
                    // listener refill the text.
                    skipNextChange = true;
                    seekBar.setProgress(0);
                    return;
                }

                if (value.charAt(value.length() - 1) != unitChar) {
                    // Drops one leading zero, so "05" becomes "5". The setText re-enters this
                    // watcher with the shorter text, which is parsed on that pass, hence the
                    // return.
                    if (distanceChangeEdit.getText().length() > 1 && distanceChangeEdit.getText().toString().startsWith("0") && !distanceChangeEdit.getText().toString().startsWith("0.")) {
                        distanceChangeEdit.setText(distanceChangeEdit.getText().delete(0, 1));
                        Selection.setSelection(distanceChangeEdit.getText(), distanceChangeEdit.getText().length());
                        return;
                    }
                    // A lone "." counts as zero so parseDouble is not called on it.
                    if ("".equals(value) || ".".equals(value)) {
                        lastValue = 0;
                    } else {
                        lastValue = Double.parseDouble(value);
                    }
                    // Caps the value at the full distance rounded to two decimals. A difference of
                    // 12345 gives round(1234.5) = 1235, then 12.35.
                    if (lastValue > (Math.round((endMileage - startMileage) / 10.0) / 100.0)) {
                        lastValue = (Math.round((endMileage - startMileage) / 10.0) / 100.0);
                        ignoreChange = true;
                        distanceChangeEdit.setText(Double.toString(lastValue));
                        distanceChangeEdit.setSelection(distanceChangeEdit.length());
                    }
                    skipNextChange = true;
                    // With 12.35 the progress becomes 123. The flag stops onProgressChanged from
                    // reformatting the text while the user types.
                    seekBar.setProgress((int) (lastValue * 10));
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sbar, int progress, boolean fromUser) {
                if (skipNextChange) {
                    skipNextChange = false;
                    return;
                }
                // Below max, progress divided by 10 is shown. At max the exact full distance
                // appears instead, so 12.345 is shown rather than 12.4.
                if (progress != sbar.getMax()) {
                    distanceChangeEdit.setText(StringTools.formatWithUnit((double) progress / 10, Unit.DISTANCE));
                } else {
                    distanceChangeEdit.setText(StringTools.formatWithUnit((endMileage - startMileage) / 1000, Unit.DISTANCE));
                }
                //set selected when distance = zero
                distanceChangeEdit.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Takes focus from the distance field, so its focus-loss handling formats and
                // clamps the typed value before dragging starts.
                activity.getWindow().getDecorView().clearFocus();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the text is rewritten once more by the same rule as
                // onProgressChanged, whether or not a change was skipped.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    distanceChangeEdit.setText(StringTools.formatWithUnit((double) seekBar.getProgress() / 10, Unit.DISTANCE));
                } else {
                    distanceChangeEdit.setText(StringTools.formatWithUnit((endMileage - startMileage) / 1000, Unit.DISTANCE));
                }
                //set selected when distance = zero
                distanceChangeEdit.setSelected(seekBar.getProgress() == 0);
            }
        });
    }

    /**
     * Runs on each text change through the binder's watcher. Text containing the unit string is
     * parsed with parseValue and a bare number with parseDouble. The save icon is enabled only for
     * values above 0.01, so 0.01 itself leaves it disabled and dimmed to 0.33 alpha. The isEnabled
     * checks mean the state is only changed when it flips.
     */
    @OnTextChanged(value = R.id.distanceChangeEdit, callback = OnTextChanged.Callback.TEXT_CHANGED)
    @SuppressWarnings("unused")
    void onDistanceTextChange() {
        String valueDistance;
        if (distanceChangeEdit.getText().toString().contains(Unit.DISTANCE.toString())) {
            valueDistance = Double.toString(StringTools.parseValue(distanceChangeEdit.getText().toString()));
        } else {
            valueDistance = Double.toString(StringTools.parseDouble(distanceChangeEdit.getText().toString()));
        }
        if (valueDistance.equals("") || !(Double.parseDouble(valueDistance) > (0.01))) {
            distanceChangeEdit.setSelected(true);
            if (toolbarRightIcon.isEnabled()) {
                toolbarRightIcon.setEnabled(false);
                toolbarRightIcon.setAlpha(0.33f);
            }
        } else {
            if (!toolbarRightIcon.isEnabled()) {
                toolbarRightIcon.setEnabled(true);
                toolbarRightIcon.setAlpha(1f);
            }
            distanceChangeEdit.setSelected(false);
        }
    }

    @OnClick(R.id.dateChangeNameEdit)
    @SuppressWarnings("unused")
    void clickDateChangeNameEdit() {
        // The dialog is bounded by startTimestamp and endTimestamp and opens on the current
        // choice. Its result is handled on the main thread because it updates a view.
        CalendarDialog calendarDialog = CalendarDialog.newInstance(startTimestamp, endTimestamp, selectedTimestamp);
        calendarDialog.show(getSupportFragmentManager(), "calendar_dialog");
        subscriptions.add(Observable.create(new CalendarDialogOnSubscribe(calendarDialog))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    long time = (Long) result;
                    selectedTimestamp = time;
                    dateChangeNameEdit.setText(DateTools.mediumDateFormat.format(new Date(time)));
                }));
    }

    /**
     * On gaining focus, the formatted text is replaced by the plain number for editing. On losing
     * focus the number is clamped, so 20 with a difference of 12345 becomes 12.345. That value
     * moves the slider to 123 and is shown formatted again.
     */
    @OnFocusChange(R.id.distanceChangeEdit)
    @SuppressWarnings("unused")
    void distanceFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            distanceChangeEdit.setSelected(false);
            distanceChangeEdit.setText(Double.toString(StringTools.parseValue(distanceChangeEdit.getText().toString())));
        } else {
            double distance;
            if (distanceChangeEdit.getText().toString().equals("") || (distanceChangeEdit.getText().toString().equals("."))) {
                distance = 0;
            } else {
                distance = Double.parseDouble(distanceChangeEdit.getText().toString());
            }
            if (distance > ((endMileage - startMileage) / 1000)) {
                distance = (endMileage - startMileage) / 1000;
            }
            skipNextChange = true;
            seekBar.setProgress((int) (distance * 10));
            distanceChangeEdit.setText(StringTools.formatWithUnit(distance, Unit.DISTANCE));
        }
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(TriplogAddMissingTripActivity.this);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_triplog_add_missing_trip;
    }

    /**
     * If the chosen day is endTimestamp's day, the trip is anchored at the end: both times are
     * endTimestamp, and the start mileage is endMileage minus the typed distance. Otherwise it is
     * anchored at the start, with both times at selectedTimestamp. When the slider is at max, the
     * exact range mileage is used instead of the parsed text.
     */
    @OnClick(R.id.toolbarRightIcon)
    void saveTrip() {
        long startMonth = selectedTimestamp;
        long endMonth = endTimestamp;
        startCalendar.setTimeInMillis(startMonth);
        endCalendar.setTimeInMillis(endMonth);
        boolean isTheSameDay = (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) &&
                startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) &&
                startCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH));

        if (isTheSameDay) {
            trip.getStartAddress().setTimestamp(new Timestamp(endTimestamp));
            trip.getEndAddress().setTimestamp(new Timestamp(endTimestamp));
            trip.getEndAddress().setMileage(LiveFormatter.toMileage(endMileage), DistanceValue.Unit.METER, Mileage.Type.MANUAL);

            if (seekBar.getProgress() != seekBar.getMax()) {
                // The parsed distance times 1000 goes back to the mileage scale: 5.0 with
                // endMileage 50000 gives 45000 before toMileage.
                trip.getStartAddress().setMileage(LiveFormatter.toMileage(endMileage - StringTools.parseValue(distanceChangeEdit.getText().toString()) * 1000), DistanceValue.Unit.METER, Mileage.Type.MANUAL);
            } else {
                trip.getStartAddress().setMileage(LiveFormatter.toMileage(startMileage), DistanceValue.Unit.METER, Mileage.Type.MANUAL);
            }
        } else {
            // A date before the range is moved up to its start before it is stored.
            if (selectedTimestamp < startTimestamp) selectedTimestamp = startTimestamp;
            trip.getStartAddress().setTimestamp(new Timestamp(selectedTimestamp));
            trip.getEndAddress().setTimestamp(new Timestamp(selectedTimestamp));
            trip.getStartAddress().setMileage(LiveFormatter.toMileage(startMileage), DistanceValue.Unit.METER, Mileage.Type.MANUAL);

            if (seekBar.getProgress() != seekBar.getMax()) {
                trip.getEndAddress().setMileage(LiveFormatter.toMileage(startMileage + StringTools.parseValue(distanceChangeEdit.getText().toString()) * 1000), DistanceValue.Unit.METER, Mileage.Type.MANUAL);
            } else {
                trip.getEndAddress().setMileage(LiveFormatter.toMileage(endMileage), DistanceValue.Unit.METER, Mileage.Type.MANUAL);
            }
        }
        // The distance is taken from the stored mileages, so it matches whichever branch set them.
        trip.setDistance(new DistanceValue(trip.getEndAddress().getMileage(DistanceValue.Unit.METER) - trip.getStartAddress().getMileage(DistanceValue.Unit.METER), DistanceValue.Unit.METER));
        // A slider at zero blocks saving and only marks the field, even though the mileages above
        // were already written to trip.
        if (seekBar.getProgress() == 0) {
            distanceChangeEdit.setSelected(true);
        } else {
            // On success the activity reports RESULT_OK and closes. A failure is only logged, and
            // the screen stays open.
            subscriptions.add(Completable.fromObservable(triplogProvider.saveTrip(trip))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        setResult(RESULT_OK);
                        finish();
                    }, throwable -> {
                        Timber.e(throwable, "saveTrip");
                    }));
        }
    }

    @OnClick({R.id.workRadioButton, R.id.businessRadioButton, R.id.privateRadioButton})
    void onRadioButton(View view) {
        // Only a checked button sets the occasion. Any id other than work or business falls
        // through to PRIVATE.
        boolean checked = ((RadioButton) view).isChecked();
        if (checked) {
            switch (view.getId()) {
                case R.id.workRadioButton:
                    trip.setOccasion(TripType.WAY_TO_WORK.ordinal());
                    break;
                case R.id.businessRadioButton:
                    trip.setOccasion(TripType.BUSINESS.ordinal());
                    break;
                default:
                    trip.setOccasion(TripType.PRIVATE.ordinal());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending save or calendar result from reaching views after the
        // activity is destroyed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }
}
