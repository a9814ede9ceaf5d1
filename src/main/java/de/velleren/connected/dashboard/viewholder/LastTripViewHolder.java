/*
 * Shows the dashboard card for a vehicle's last trip and lets the user correct its end mileage in
 * place. bind2 fills the labels and starts an asynchronous lookup of the previous trip's mileage.
 * Focusing the edit field loads the latest mileage and publishes the allowed range as a
 * DashboardShowMileageCommand on the item's eventStream. editOkClick then checks the entry against
 * those two values and saves the trip through TriplogProvider. The fields trip, mileage and
 * previousTripMileage are package-visible because the helper classes in this package read or write
 * them.
 */
package de.velleren.connected.dashboard.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.CheckDashboardItems;
import de.velleren.connected.dashboard.commands.DashboardShowMileageCommand;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.TripDetailsActivity;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.GoogleAccountUtil;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.Calendar;
import java.util.Date;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class LastTripViewHolder extends BaseDashboardViewHolder {
    @BindView(R.id.dashboardLastTripMileageEdit)
    ImageView dashboardLastTripMileageEdit;
    @BindView(R.id.dashboardLastTripDate)
    TextView lastTripDate;
    @BindView(R.id.dashboardLastTripDistance)
    TextView lastTripDistance;
    @BindView(R.id.dashboardLastTripDuration)
    TextView lastTripDuration;
    @BindView(R.id.dashboardLastTripMileage)
    TextView lastTripMileage;
    @BindView(R.id.dashboardLastTripMileageEditText)
    EditText lastTripMileageEditText;
    @BindView(R.id.dashboardLastTripMileageOk)
    ImageView lastTripMileageOk;
    /**
     * Set by bind2. The click, focus and release handlers dereference it, so bind2 must have run
     * with a visible item before any of them.
     */
    private LastTripItem lastTripItem;
    Trip trip;
    /**
     * Latest known mileage, written only by LastTripViewHolder$$Lambda$2 when the edit field gains
     * focus. editOkClick reads it as the upper limit, so the field must have gained focus first.
     */
    Mileage mileage;
    /**
     * End mileage of the previous trip in meters, or 0 if there is none; LastTripViewHolder$4
     * updates it asynchronously.
     */
    double previousTripMileage = 0;
    private final TriplogProvider triplogProvider;
    final MileageProvider mileageProvider;

    public LastTripViewHolder(final View itemView, TriplogProvider triplogProvider, MileageProvider mileageProvider) {
        super(itemView);
        this.triplogProvider = triplogProvider;
        this.mileageProvider = mileageProvider;
        ButterKnife.bind(this, itemView);
        final LastTripViewHolder holder = this;
        // Limit the input to 8 digits and strip a leading zero
        lastTripMileageEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    // Whitespace is ignored when counting, and the last character is removed, so
                    // typing a ninth digit at the end of "12345678" leaves "12345678". setText
                    // runs this watcher again, which then finds nothing to change. The cursor is
                    // moved back to the end because setText resets it.
                    if (s.toString().replaceAll("\\s", "").length() > 8) {
                        holder.lastTripMileageEditText.setText(s.delete(s.length()-1, s.length()));
                        Selection.setSelection(holder.lastTripMileageEditText.getText(), holder.lastTripMileageEditText.getText().length());
                    } else if (s.length() > 1 && s.toString().startsWith("0")) {
                        holder.lastTripMileageEditText.setText(s.delete(0, 1));
                        Selection.setSelection(holder.lastTripMileageEditText.getText(), holder.lastTripMileageEditText.getText().length());
                    }
                }
            }
        });
    }

    @OnClick(R.id.dashboardLastTripMileageOk)
    final void editOkClick(final View view) {
        // Both limits are in meters, and the entered value is multiplied by 1000 so it can be
        // compared in the same unit.
        double maxTripMeter = this.mileage.getMileage(DistanceValue.Unit.METER);
        double trimmedLastTripMileage = StringTools.parseInUnit(this.lastTripMileageEditText.getText().toString().replaceAll("\\s", ""), Unit.DISTANCE) * 1000.0d;
        // The entered mileage must lie between the previous trip's end mileage and the latest known mileage
        if (TextUtils.isEmpty(this.lastTripMileageEditText.getText().toString()) || trimmedLastTripMileage > maxTripMeter + 0.49d) {
            this.lastTripMileageEditText.setText(Long.toString(Math.round(maxTripMeter / 1000.0d)));
            Toast.makeText(view.getContext(), String.format(view.getContext().getString(R.string.last_trip_mileage_lower_error), StringTools.formatWithUnit(this.trip.getEndAddress().getMileage(DistanceValue.Unit.KILOMETER), Unit.DISTANCE_SHORT)), Toast.LENGTH_SHORT).show();
        } else if (trimmedLastTripMileage <= this.previousTripMileage + 0.49d) {
            this.lastTripMileageEditText.setText(Long.toString(Math.round(this.previousTripMileage / 1000.0d)));
            Toast.makeText(view.getContext(), String.format(view.getContext().getString(R.string.last_trip_mileage_greater_error), StringTools.formatWithUnit(Math.round(this.previousTripMileage / 1000.0d), Unit.DISTANCE_SHORT, Format.ROUND)), Toast.LENGTH_SHORT).show();
        } else {
            // If the new end lies at or below the start mileage, the start is lowered to the same
            // value so the trip never starts after it ends. Both values are marked MANUAL.
            if (this.trip.getStartAddress().getMileage(DistanceValue.Unit.METER) >= trimmedLastTripMileage) {
                this.trip.getStartAddress().setMileage(trimmedLastTripMileage, DistanceValue.Unit.METER, Mileage.Type.MANUAL);
            }
            this.trip.getEndAddress().setMileage(trimmedLastTripMileage, DistanceValue.Unit.METER, Mileage.Type.MANUAL);
            final LastTripViewHolder holder = this;
            // The result is delivered on the main thread because the observer changes views. On
            // success the editor closes and the field and labels are refreshed from the updated
            // trip. On failure the error text is shown in a toast and the editor stays open.
            this.triplogProvider.updateTrip(this.trip).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShortObserver() {
                @Override
                public void onNext(Object o) {
                    holder.lastTripMileageEditText.setVisibility(View.GONE);
                    holder.lastTripMileageOk.setVisibility(View.GONE);
                    long tripMileage = Math.round(StringTools.parseValue(StringTools.convertAndFormat(holder.trip.getEndAddress().getMileage(DistanceValue.Unit.KILOMETER), Unit.DISTANCE)));
                    holder.lastTripMileageEditText.setText(Long.toString(tripMileage));
                    holder.lastTripMileageEditText.setSelection(holder.lastTripMileageEditText.length());
                    Context context = view.getContext();
                    CheckDashboardItems.showLastTripMileage(holder.lastTripMileage, context, tripMileage);
                    CheckDashboardItems.showLastTripDistance(holder.lastTripDistance, context, holder.trip.getDistance().getValue(DistanceValue.Unit.KILOMETER));
                }

                @Override
                public void onError(Throwable t) {
                    Toast.makeText(view.getContext(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @OnClick(R.id.dashboardLastTripMileageEdit)
    final void editMileageClick() {
        // The edit icon toggles the field and its OK button.
        if (this.lastTripMileageEditText.getVisibility() == View.VISIBLE) {
            this.lastTripMileageEditText.setVisibility(View.GONE);
            this.lastTripMileageOk.setVisibility(View.GONE);
            return;
        }
        // The post runs LastTripViewHolder$$Lambda$1 on the UI thread after this click handler
        // returns, so focus is requested on a field already set visible. Gaining focus then
        // triggers onFocusChangeEditText.
        this.lastTripMileageEditText.setVisibility(View.VISIBLE);
        this.lastTripMileageOk.setVisibility(View.VISIBLE);
        this.lastTripMileageEditText.post(LastTripViewHolder$$Lambda$1.create(this));
    }

    @OnFocusChange(R.id.dashboardLastTripMileageEditText)
    final void onFocusChangeEditText(View view, boolean hasFocus) {
        // When the field gains focus, take(1).single() expects exactly one latest mileage, so an
        // empty source ends in an error instead of a range. The chain stores that mileage, waits
        // for the day's query, builds the range and, on the main thread, publishes a show command
        // carrying it.
        if (hasFocus) {
            Func1 mileageForDayFunc = LastTripViewHolder$$Lambda$2.create(this);
            Single mileageForDay = this.mileageProvider.getLatestMileage(this.trip.getVehicleId()).take(1).single().toSingle().flatMap(mileageForDayFunc);
            mileageForDay.map(LastTripViewHolder$$Lambda$3.create(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubjectObserver("TriplogAddMissingTripNoCarDataActivity mileage") {
                @Override
                public void onNext(Object o) {
                    LastTripViewHolder.this.lastTripItem.eventStream.onNext(new DashboardShowMileageCommand(true, (MileageRange) o));
                }
            });
            // The field is rewritten as the rounded whole number of its parsed value, with the
            // cursor at the end for editing.
            this.lastTripMileageEditText.setText(Long.toString(Math.round(StringTools.parseValue(this.lastTripMileageEditText.getText().toString()))));
            this.lastTripMileageEditText.setSelection(this.lastTripMileageEditText.getText().length());
        } else if (view.getVisibility() == View.VISIBLE) {
            this.lastTripItem.eventStream.onNext(new DashboardShowMileageCommand(false, null));
            this.lastTripMileageEditText.setText(StringTools.format(StringTools.parseDouble(this.lastTripMileageEditText.getText().toString()), Format.ROUND));
            ((InputMethodManager) this.itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void bind2(DashboardItem item) {
        // Hidden items are skipped, so lastTripItem and trip keep whatever an earlier bind set.
        if (item.visible) {
            Context context = this.lastTripDate.getContext();
            this.lastTripItem = (LastTripItem) item;
            this.trip = this.lastTripItem.trip;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(this.trip.getStartAddress().getTimestamp().getMilliseconds());
            // Calendar.MONTH is zero-based. Until this result arrives, previousTripMileage keeps its
            // earlier value.
            this.triplogProvider.getTripBeforeFirstTripFromDay(this.trip.getVehicleId(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LastTripViewHolder$4(this));
            Date date = new Date(this.trip.getEndAddress().getTimestamp().getMilliseconds());
            this.lastTripDate.setText(String.format("%s | %s", DateTools.longDateFormat.format(date), DateTools.formatTime(date, context)));
            // The end mileage is converted from meters to kilometers here; for example, 123456 m
            // is passed as 123.456.
            CheckDashboardItems.showLastTripMileage(this.lastTripMileage, context, this.trip.getEndAddress().getMileage(DistanceValue.Unit.METER) / 1000.0d);
            CheckDashboardItems.showLastTripDuration(this.lastTripDuration, context, this.trip.getTripTime());
            CheckDashboardItems.showLastTripDistance(this.lastTripDistance, context, this.trip.getDistance().getValue(DistanceValue.Unit.KILOMETER));
            // The edit field is prefilled with the end mileage as a whole number, so opening the
            // editor starts from the current value.
            this.lastTripMileageEditText.setText(Long.toString(Math.round(StringTools.parseValue(StringTools.convertAndFormat(this.trip.getEndAddress().getMileage(DistanceValue.Unit.KILOMETER), Unit.DISTANCE)))));
            this.lastTripMileageEditText.setSelection(this.lastTripMileageEditText.length());
        }
    }

    @OnClick(R.id.dashboardLastTripButton)
    final void detailsButtonClick() {
        Context context = this.itemView.getContext();
        // Trip details open only when an account exists; otherwise the user is prompted to add
        // one. The context is cast to Activity, so this view must live in an activity context.
        if (GoogleAccountUtil.hasGoogleAccount(context)) {
            ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions((Activity) context);
            Intent i = new Intent(context, TripDetailsActivity.class);
            i.putExtra("key_trip_uuid", this.trip.getUserTripUUID());
            i.putExtra("key_car_id", this.trip.getVehicleId());
            // Uses request code 0, and the trip UUID and vehicle id under the keys above identify
            // the trip for TripDetailsActivity.
            ActivityCompat.startActivityForResult((Activity) context, i, 0, options.toBundle());
            return;
        }
        GoogleAccountUtil.promptAddAccount(context);
    }

    @OnClick(R.id.dashboardLastTripClose)
    final void setLastTripCloseClick() {
        // Closing adds the trip to the ignored list and marks the item invisible. It then pushes
        // the item on updateStream so subscribers can refresh the dashboard.
        this.triplogProvider.addTripToIgnoredList(this.trip);
        this.lastTripItem.visible = false;
        this.lastTripItem.updateStream.onNext(this.lastTripItem);
    }

    @Override
    public final void release() {
        // Closes an open editor when the holder is released, the same way focus loss does. It
        // hides the field and the OK button, tells listeners to hide the range and closes the
        // keyboard.
        if (this.lastTripMileageEditText.getVisibility() == View.VISIBLE) {
            this.lastTripMileageEditText.setVisibility(View.GONE);
            this.lastTripMileageOk.setVisibility(View.GONE);
            this.lastTripItem.eventStream.onNext(new DashboardShowMileageCommand(false, null));
            ((InputMethodManager) this.lastTripMileageEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.lastTripMileageEditText.getWindowToken(), 0);
        }
    }
}
