/*
 * Shows one stored trip and lets the user change its occasion, note, locations and mileage, then
 * saves or deletes it. onCreate loads the trip by the UUID extra and fills the header, speed, fuel
 * and cost rows. It also attaches a map that draws the route, and it starts reverse geocoding of
 * the start and end coordinates; those results update the labels and the trip's addresses. Edits
 * are made in place on the trip field and set the changed flag. The location editor and the note
 * editor report back through onActivityResult under request codes 6666 and 8888. On back, a
 * changed trip is written through the triplog provider before the screen finishes; otherwise the
 * screen closes with RESULT_CANCELED.
 */
package de.velleren.connected.triplog;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.CDMap;
import com.bosch.mome.cdl.sdk.api.IMap;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.Address;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.GoogleAccountUtil;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TextTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.BooleanDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Implements the map callback interface, so the attached map can ask for the map provider and open
 * the full-screen map through fullMap.
 */
public class TripDetailsActivity extends BaseActivity implements IMap {

    /**
     * The injected providers must be set before onCreate runs, because onCreate reads
     * triplogProvider and garageProvider directly.
     */
    @Inject
    MapProvider mapProvider;

    /**
     * View fields are package-private so the generated binder can assign them. They are null
     * before binding and again after unbind.
     */
    @BindView(R.id.tripDetailsDistanceHeader)
    TextView distanceHeaderView;

    @BindView(R.id.tripDetailsDuration)
    TextView durationHeaderView;

    @BindView(R.id.tripDetailsTimeStanding)
    TextView timeStandingHeaderView;

    @BindView(R.id.tripDetailsStartTime)
    TextView startTimeView;

    @BindView(R.id.tripDetailsStartingMileage)
    TextView startingMileageView;

    @BindView(R.id.tripDetailsStartLocation)
    TextView startLocationView;

    @BindView(R.id.tripDetailsEndTime)
    TextView endTimeView;

    @BindView(R.id.tripDetailsEndMileage)
    TextView endMileageView;

    @BindView(R.id.tripDetailsEndLocation)
    TextView endLocationView;

    @BindView(R.id.tripDetailsMaxSpeed)
    TextView maxSpeedView;

    @BindView(R.id.tripDetailsAvgSpeed)
    TextView avgSpeedView;

    @BindView(R.id.tripDetailsFuelConsumption)
    TextView fuelConsumptionView;

    @BindView(R.id.tripDetailsAvgFuelConsumption)
    TextView avgFuelConsumptionView;

    @BindView(R.id.tripDetailsCost)
    TextView costView;

    @BindView(R.id.speedLayout)
    LinearLayout speedLayout;

    @BindView(R.id.tripDetailsAvgCost)
    TextView avgCostView;

    @BindView(R.id.detailsLayout)
    LinearLayout detailsLayout;

    @BindView(R.id.workRadioButton)
    RadioButton workRadioButton;

    @BindView(R.id.businessRadioButton)
    RadioButton businessRadioButton;

    @BindView(R.id.privateRadioButton)
    RadioButton privateRadioButton;

    @BindView(R.id.noteEdit)
    ImageView noteEditView;

    @BindView(R.id.addNoteView)
    TextView addNoteView;

    @BindView(R.id.costLayout)
    LinearLayout costLayout;

    @BindView(R.id.fuelLayout)
    LinearLayout fuelLayout;

    @BindView(R.id.cdMap)
    View mapView;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarRightIcon;

    @Inject
    TriplogProvider triplogProvider;

	@Inject
	GarageProvider garageProvider;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below writes into the bound views, so the layout holding all of their ids
        // must be in place first.
        setContentView(R.layout.activity_trip_details);

        Intent intent = getIntent();
        // All population is guarded by this extra. Without a UUID, only a log line is written and
        // the views keep their layout defaults.
        String tripUUID = intent.getStringExtra("key_trip_uuid");
        // Created before the null check so that onDestroy, onBackPressed and deleteTrip have a
        // container to add to.
        subscriptions = new CompositeSubscription();
        if (tripUUID != null) {
            // The trip is returned directly rather than as a stream, so every line below can read
            // it at once.
            trip = triplogProvider.getTripByUUIDSimple(tripUUID);

            // The flag becomes true on the first event from this stream, and nothing in this class
            // sets it back. Until then, no mileage is sent to the editor and returned mileage is
            // ignored.
            subscriptions.add(AvailableResponses.getInstance().isMileageSupported().subscribe(new Action1<Object>() {
                @Override
                public void call(Object event) {
                    mileageSupported = true;
                }
            }));

			// Null vehicles are filtered out. The vehicle's last trip is then compared with this
			// one to set the latest-trip flag that onTripEditClick passes to the editor.
			garageProvider.getGarageVehicle().filter(new Func1<Object, Boolean>() {
				@Override
				public Boolean call(Object o) {
					return o != null;
				}
			}).subscribe(new SubjectObserver("TripDetailsActivity, problem getting Garage Vehicle") {
				@Override
				public void onNext(Object o) {
					GarageVehicle vehicle = (GarageVehicle) o;
					triplogProvider.getLastTripForVehicle(vehicle).
							subscribe(new SubjectObserver("TripDetailsActivity, problem getting latestTrip") {
								@Override
								public void onNext(Object o) {
									Trip latestTrip = (Trip) o;
									if (latestTrip != null) {
										// Two trips count as the same when their end timestamps
										// match to the millisecond. A null latest trip leaves the
										// flag at its default of false.
										if (trip.getEndAddress().getTimestamp().getMilliseconds() == latestTrip.getEndAddress().getTimestamp().getMilliseconds()) {
											TripDetailsActivity.this.latestTrip = true;
										} else {
											TripDetailsActivity.this.latestTrip = false;
										}
									}
								}
							});
				}
			});

            SpeedValue maxSpeed = this.trip.getMaxSpeed();
            SpeedValue averageSpeed = this.trip.getAverageSpeed();

			// hide the details panel if both speed values are 0
            if (maxSpeed != null && maxSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) == 0
                    && averageSpeed != null && averageSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) == 0) {
                detailsLayout.setVisibility(View.GONE);
            }
            // A missing max speed shows the formatter's empty value, while a missing average speed
            // below falls back to 0. A trip with no speed data therefore shows a placeholder for
            // max and a formatted zero for average.
            TextTools.setStyledValueText("Max.", Unit.SPEED.toString(), maxSpeedView, maxSpeed != null ? StringTools.convertAndFormat(maxSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR),
                    Unit.SPEED, Format.SHORT) : LiveFormatter.getEmptyValue());

            TextTools.setUnitPrefixedText(Unit.SPEED.toString(), avgSpeedView, StringTools.convertAndFormat((averageSpeed != null ? averageSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) : 0), Unit.SPEED,
                    Format.SHORT));
          // At or below 0.0001, the two fuel texts keep their layout content. The whole fuel row
          // is hidden further down when the value is under 0.001.
          double l100 = trip.getAverageFuelConsumption();
            if (l100 > 0.0001) {
                TextTools.setUnitPrefixedText(Unit.CONSUMPTION.toString(),
                        avgFuelConsumptionView, StringTools.convertAndFormat(l100, Unit.CONSUMPTION, Format.SHORT));
                // The total fuel falls back to 0 liters when the trip has no total.
                CapacityValue usedFuel = this.trip.getTotalConsumption();
                TextTools.setStyledValueText(getString(R.string.trip_live_screen_title),
                        Unit.FUEL_SHORT.toString(), fuelConsumptionView, StringTools.convertAndFormat((usedFuel != null ? usedFuel.getValue(CapacityValue.Unit.LITER) : 0), Unit.FUEL,
                                Format.DEFAULT));
            }
            CurrencyValue cost = this.trip.getAggregatedCosts();
            // No cost object, or a cost of 0.01 or less, hides the cost row. For example, 0.01
            // hides it and 0.02 shows both the trip cost and the per-100 km average.
            if (cost != null && cost.getValue() > 0.01) {
                TextTools.setStyledValueText(getString(R.string.triplog_details_trip), " " + Unit.COST.toString(),
                        costView, StringTools.convertAndFormat(LiveFormatter.getTripCost(this.trip), Unit.COST));
                TextTools.setUnitPrefixedText(" €/100 km",
                        avgCostView, StringTools.format(LiveFormatter.getAverageCost(this.trip), Format.SHORT));
            } else {
                costLayout.setVisibility(View.GONE);
            }

            // Occasion is stored as an enum ordinal. PRIVATE and BUSINESS have their own buttons,
            // and every other value, including WAY_TO_WORK, checks the work button.
            if (trip.getOccasion() == TripType.PRIVATE.ordinal()) {
                privateRadioButton.setChecked(true);
            } else if (trip.getOccasion() == TripType.BUSINESS.ordinal()) {
                businessRadioButton.setChecked(true);
            } else {
                workRadioButton.setChecked(true);
            }
            Timber.e("trip id %s", trip.getUserTripUUID());
            final Address startAddress = trip.getStartAddress();
            final long tripStartTimestamp = startAddress.getTimestamp().getMilliseconds();
            // The title is set to the formatted start date only for a positive start time;
            // otherwise the title is left as is and a log line is written.
            if (tripStartTimestamp > 0) {
                setTitle(DateTools.DATE_FORMAT.format(new Date(tripStartTimestamp)));
            } else {
                Timber.d("Trip %s has 0 as startTimestamp!", String.valueOf(this.trip.getUserTripUUID()));
            }
            distanceHeaderView.setText(StringTools.convertAndFormatWithUnit(trip.getDistance().getValue(DistanceValue.Unit.KILOMETER), Unit.DISTANCE));
            final Timestamp tripTime = trip.getTripTime();
            // A trip with no driving time is shown as a manual entry. The duration view is
            // removed, and the standing-time view instead shows the manual-entry label,
            // right-aligned and without its drawables.
            if (tripTime.getMilliseconds() > 0) {
                durationHeaderView.setText(LiveFormatter.formatDuration(tripTime.getMilliseconds(), this).toString());
                timeStandingHeaderView.setText(LiveFormatter.formatDuration(trip.getFullStandingTimeMillis(), this).toString());
            } else {
                durationHeaderView.setVisibility(View.GONE);
                timeStandingHeaderView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                timeStandingHeaderView.setText(R.string.triplog_details_manual_entry);
                timeStandingHeaderView.setCompoundDrawables(null, null, null, null);
            }

            // The map is attached through the fragment manager, held weakly, with this activity as
            // the callback. Map controls are disabled, and the route is drawn with the start and
            // end marker bitmaps.
            final CDMap map = CDMap.attachMap(new WeakReference<FragmentManager>(getSupportFragmentManager()), this);
			final Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.start_green);
			final Bitmap dest = BitmapFactory.decodeResource(getResources(), R.drawable.end_green);
            map.disableMapControls();
            map.drawTrip(this.trip.getUserTripUUID(), true, src, dest);
            // Clock times appear only when the timestamp is non-zero and the trip time is at least
            // 10 ms. For example, a trip time of 0 from a manual entry shows the generic start
            // label instead.
            if (tripStartTimestamp != 0 && tripTime.getMilliseconds() >= 10) {
                startTimeView.setText(DateTools.formatTime(new Date(tripStartTimestamp), this));
            } else {
                startTimeView.setText(R.string.triplog_details_start);
            }
            // Mileage is read in kilometers and shown rounded with the distance unit.
            double startMileage = startAddress.getMileage(DistanceValue.Unit.KILOMETER);

            startingMileageView.setText(StringTools.convertAndFormatWithUnit(startMileage, Unit.DISTANCE, Format.ROUND));

            if (trip.getEndAddress().getTimestamp().getMilliseconds() != 0 && tripTime.getMilliseconds() >= 10) {
                endTimeView.setText(DateTools.formatTime(new Date(trip.getEndAddress()
                        .getTimestamp().getMilliseconds()), this));
            } else {
                endTimeView.setText(R.string.triplog_details_end);
            }
            double endMileage = trip.getEndAddress().getMileage(DistanceValue.Unit.KILOMETER);
            endMileageView.setText(StringTools.convertAndFormatWithUnit(endMileage, Unit.DISTANCE, Format.ROUND));

            // Only a non-empty note switches the note row into display mode; otherwise the
            // add-note prompt from the layout stays.
            if (!TextUtils.isEmpty(this.trip.getNote())) {
                showNote(this.trip.getNote());
            }
            if (l100 < 0.001) {
                fuelLayout.setVisibility(View.GONE);
            }
            // This check hides the speed row when either speed is missing or both are below 0.001.
            // For example, a max of 0.0005 and an average of 0 hide this row but keep the details
            // panel above, which needs exact zeros.
            if (averageSpeed == null || maxSpeed == null ||averageSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) < 0.001 && maxSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) < 0.001) {
                speedLayout.setVisibility(View.GONE);
            }
            // Both labels first get the no-GPS fallback, so they show something before the
            // asynchronous lookups below replace it.
            showStartLocation((String) null);
            showEndLocation((String) null);
            // Each lookup reports back on the main thread. Each may also overwrite the stored
            // address and mark the trip changed.
            loadStartAddressName();

            setupHideKeyboardOnTouch();
        } else {
            Timber.d("tripUUID is null");
        }
    }

    /**
     * Reverse-geocodes the start coordinates and shows the result under the location name; with no
     * start location, the fallback label is shown instead. The observer keeps the last address it
     * received and shows it on completion or on error, so a lookup that fails after an onNext
     * still shows that address.
     */
    private void loadStartAddressName() {

        if (trip.getStartAddress() != null && trip.getStartAddress().getLocation() != null) {
            Gps gps = trip.getStartAddress().getLocation();
            final TripDetailsActivity activity = this;
            // Delivering on the main thread lets the callbacks touch the views and the trip from
            // the UI thread.
            mapProvider.getAddress(new LatLng(gps.getLatitude(), gps.getLongitude())).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new Observer<String[]>() {
                private String address = null;

                @Override
                public void onCompleted() {
                    activity.showStartLocation(address);
                }

                @Override
                public void onError(final Throwable e) {
                    Timber.e(e, "setStartLocationTitle");
                    activity.showStartLocation(address);
                }

                @Override
                public void onNext(final String[] value) {
                    // The first two entries of the result are joined as two lines, so the array
                    // must hold at least two elements.
                    address = value[0] + "\n" + value[1];
                    Timber.e("address for start trip: %s", address);

                    if (address.equals(""))
                        return;
                    String startAddress = activity.trip.getStartAddress().getAddress();
                    // The trip is marked changed only when the text differs from the stored
                    // address, so reopening a trip whose address already matches does not cause a
                    // save on back.
                    if (!address.equals(startAddress)) {
                        activity.trip.getStartAddress().setAddress(address);
                        changed = true;
                    }
                }
            });

            return;
        } else {
            showStartLocation((String) null);
        }
    }

    /**
     * Follows the same flow as loadStartAddressName, but for the end coordinates and the end
     * label. It is run again after the trip editor returns.
     */
    private void setupHideKeyboardOnTouch() {
        if (trip.getEndAddress() != null && trip.getEndAddress().getLocation() != null) {
            Gps gps = trip.getEndAddress().getLocation();
            final TripDetailsActivity activity = this;
            mapProvider.getAddress(new LatLng(gps.getLatitude(), gps.getLongitude())).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new Observer<String[]>() {
                private String address = null;

                @Override
                public void onCompleted() {
                    activity.showEndLocation(address);
                }

                @Override
                public void onError(final Throwable e) {
                    Timber.e(e, "setEndLocationTitle");
                    activity.showEndLocation(address);
                }

                @Override
                public void onNext(final String[] value) {
                    address = value[0] + "\n" + value[1];
                    Timber.e("address for end trip: %s", address);

                    if (address.equals(""))
                        return;
                    String endAddress = activity.trip.getEndAddress().getAddress();
                    if (!address.equals(endAddress)) {
                        activity.trip.getEndAddress().setAddress(address);
                        changed = true;
                    }
                }
            });

            return;
        } else {
            showEndLocation((String) null);
        }
    }

    /**
     * With a location name, the name is shown bold at the 18px text dimension, and the address or
     * the no-GPS text goes on the next line. Without a name, only the address or the fallback is
     * shown. The spans cover only the name because they are set before the append and use
     * inclusive-exclusive bounds.
     */
    private void showStartLocation(String address) {
        if (!TextUtils.isEmpty(trip.getStartAddress().getLocationName())) {
            SpannableStringBuilder sb = new SpannableStringBuilder(trip.getStartAddress().getLocationName());
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            sb.setSpan(bold, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.velleren_text_18px));
            sb.setSpan(sizeSpan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (address != null) {
                sb.append("\n").append(address);
            } else {
                sb.append("\n").append(getString(R.string.no_gps_data_available));
            }
            startLocationView.setText(sb);
        } else {
            startLocationView.setText(address != null ? address : getString(R.string.no_gps_data_available));
        }
    }

    /**
     * Mirrors showStartLocation, for the end address and the end label.
     */
    private void showEndLocation(String address) {
        if (!TextUtils.isEmpty(trip.getEndAddress().getLocationName())) {
            SpannableStringBuilder sb = new SpannableStringBuilder(trip.getEndAddress().getLocationName());
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            sb.setSpan(bold, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.velleren_text_18px));
            sb.setSpan(sizeSpan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (address != null) {
                sb.append("\n").append(address);
            } else {
                sb.append("\n").append(getString(R.string.no_gps_data_available));
            }
            endLocationView.setText(sb);
        } else {
            endLocationView.setText(address != null ? address : getString(R.string.no_gps_data_available));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the trip and the views untouched.
        if (resultCode == RESULT_OK) {
            String text = data.getStringExtra("text_content_key");
            // -1 is the default when the editor returns no mileage, and it keeps the stored
            // mileage from being overwritten.
            double returnedMileage = data.getDoubleExtra("number_content_key", -1);
            switch (requestCode) {

                // Result of the destination editor started in onTripEditClick.
                case 6666:
                    changed = true;
                    trip.getStartAddress().setLocationName(text);
                    trip.getStartAddress().setAddress(text);
                    showStartLocation(text);
                    // Returned mileage is treated as kilometers and stored in meters as a manual
                    // reading; for example, 12345.6 becomes 12345600 m. Nothing is stored unless
                    // mileage support was reported.
                    if (returnedMileage != -1 && mileageSupported) {
                        trip.getStartAddress().setMileage(returnedMileage * 1000, DistanceValue.Unit.METER, Mileage.Type.MANUAL);
                    }
                    if (mileageSupported)
                        startingMileageView.setText(StringTools.convertAndFormatWithUnit(returnedMileage, Unit.DISTANCE, Format.ROUND));
                    // For the end point, only the location name is written to the trip, not the
                    // address, before the end label is redrawn.
                    String endLocation = data.getStringExtra("end_text_content_key");
                    double endMileage = data.getDoubleExtra("end_number_content_key", -1);
                    trip.getEndAddress().setLocationName(endLocation);
                    showEndLocation(endLocation);
                    if (endMileage != -1 && mileageSupported) {
                        trip.getEndAddress().setMileage(endMileage * 1000, DistanceValue.Unit.METER, Mileage.Type.MANUAL);
                    }
                    if (mileageSupported)
                        endMileageView.setText(StringTools.convertAndFormatWithUnit(endMileage, Unit.DISTANCE, Format.ROUND));

                    // The lookups run again so the newly shown names get their address lines back
                    // once geocoding completes.
                    loadStartAddressName();
                    setupHideKeyboardOnTouch();
                    break;
                // Result of the note editor. An empty text resets the row to the add-note prompt
                // with the plus icon and clears the stored note; any other text goes through
                // showNote.
                case 8888:
                    changed = true;
                    if (TextUtils.isEmpty(text)) {
                        addNoteView.setClickable(true);
                        addNoteView.setText(R.string.triplog_details_add_note);

                        addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plus), null);
                        noteEditView.setVisibility(View.GONE);
                        trip.setNote("");
                        // Vertical padding is set to zero to undo the padding that showNote adds.
                        addNoteView.setPadding(addNoteView.getPaddingLeft(), 0, addNoteView.getPaddingRight(), 0);

                    } else {
                        showNote(text);

                    }
                    break;
                default:
                    Timber.d("Default request code should not happen!");
            }
            // This is the only place in this class that makes the edit icon visible, and it runs
            // after either editor has set the flag.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (changed) {
                        toolbarRightIcon.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

    }

    @Override
    protected final int getTitleResId() {
        // Returns 0. The title is set from the trip start date in onCreate instead.
        return 0;
    }


    /**
     * Puts the note row into display mode. The text becomes non-clickable, drops its compound
     * drawables and gains vertical padding, and the separate edit icon becomes the way back into
     * the editor. The note is also written into the trip.
     */
    private void showNote(String note) {
        addNoteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.velleren_text_14px));
        addNoteView.setClickable(false);
        addNoteView.setText(note);
        addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        noteEditView.setVisibility(View.VISIBLE);
        trip.setNote(note);
        final int padding = getResources().getDimensionPixelSize(R.dimen.velleren_BU);
        addNoteView.setPadding(addNoteView.getPaddingLeft(), padding, addNoteView.getPaddingRight(), padding);
    }

    @Override
    protected void onResume() {
        // finish is called before super.onResume, which still runs; the activity closes after this
        // resume completes.
        if (!GoogleAccountUtil.hasGoogleAccount(this)) {
            finish();
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the mileage-support stream and any pending save or delete added
        // here, so their callbacks no longer reach this activity.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Sends the current location names, addresses and mileages to the destination editor. Empty
     * strings are left out, so the editor sees those extras as absent. Mileage is read in meters
     * and sent only when it is not -1 and mileage support was reported.
     */
    @OnClick(R.id.toolbarRightIcon)
    void onTripEditClick() {
        String location = trip.getStartAddress().getLocationName();
        String locationAddress = trip.getStartAddress().getAddress();
        double startMileage = trip.getStartAddress().getMileage(DistanceValue.Unit.METER);
        String endLocation = trip.getEndAddress().getLocationName();
        String endLocationAddress = trip.getEndAddress().getAddress();
        double endMileage = trip.getEndAddress().getMileage(DistanceValue.Unit.METER);
        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(this);
        Intent intent = new Intent(this, TripDestinationActivity.class);
        if (!TextUtils.isEmpty(location)) {
            intent.putExtra("text_content_key", location);
        }
        if (!TextUtils.isEmpty(locationAddress)) {
            intent.putExtra("key_address", locationAddress);
        }
        if (startMileage != -1 && mileageSupported) {
            intent.putExtra("number_content_key", startMileage);
        }
        if (!TextUtils.isEmpty(endLocation)) {
            intent.putExtra("end_text_content_key", endLocation);
        }
        if (!TextUtils.isEmpty(endLocationAddress)) {
            intent.putExtra("key_end_address", endLocationAddress);
        }
        if (endMileage != -1 && mileageSupported) {
            intent.putExtra("end_number_content_key", endMileage);
        }
        // The whole trip travels with the intent, together with the latest-trip flag computed
        // asynchronously in onCreate.
        intent.putExtra("key_trip", trip);
        intent.putExtra("is_latest_trip", latestTrip);
        intent.putExtra("request_code_key", 6666);
		intent.putExtra("should_edit_mileage", true);
        ActivityCompat.startActivityForResult(this, intent, 6666, options.toBundle());

    }

    /**
     * changed collects every edit and decides on back whether to save. mileageSupported and
     * latestTrip are set by streams started in onCreate, so a tap that comes before those streams
     * emit still sees false.
     */
    boolean changed = false;
    boolean mileageSupported = false;
    boolean latestTrip = false;
    Trip trip;
    CompositeSubscription subscriptions = null;

    @OnClick(R.id.addNoteView)
    void onAddNoteClick() {
        startNoteEditor(this, TripEditNoteActivity.class, trip.getNote());
    }

    @OnClick(R.id.noteEdit)
    void onEditNoteClick() {
        startNoteEditor(this, TripEditNoteActivity.class, trip.getNote());
    }

    @Override
    public PendingIntent createPendingResult(final int requestCode, final Intent data, final int flags) {
        return super.createPendingResult(requestCode, data, flags);
    }

    /**
     * The note is passed only when it is non-empty, and request code 8888 routes the result to the
     * note branch of onActivityResult.
     */
    private static void startNoteEditor(final TripDetailsActivity activity, final Class clazz, final String note) {
        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(activity);
        Intent intent = new Intent(activity, clazz);
        if (!TextUtils.isEmpty(note)) {
            intent.putExtra("text_content_key", note);
        }
        intent.putExtra("request_code_key", 8888);
        ActivityCompat.startActivityForResult(activity, intent, 8888, options.toBundle());
    }

    @Override
    public MapProvider getMapProvider() {
        return mapProvider;
    }

    /**
     * Opens the full map for this trip with a shared-element transition named transmap from the
     * tapped view. The title uses the same start-date format as this screen's title.
     */
    @Override
    public void fullMap(final View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "transmap");
        Intent openMap = new Intent(this, MapActivity.class);
        openMap.putExtra("toolbarTitle", DateTools.DATE_FORMAT.format(new Date(trip.getStartAddress()
                .getTimestamp().getMilliseconds())));
        openMap.putExtra("KEY_TRIP_UUID", trip.getUserTripUUID());
        ActivityCompat.startActivity(this, openMap,
                options.toBundle());
    }

    @OnClick(R.id.workRadioButton)
    void onWorkRadioButtonClick(View v) {
        setOccasionFromRadio(v);
    }

    @OnClick(R.id.businessRadioButton)
    void onBusinessRadioButtonClick(View v) {
        setOccasionFromRadio(v);
    }

    @OnClick(R.id.privateRadioButton)
    void onPrivateRadioButtonClick(View v) {
        setOccasionFromRadio(v);
    }

    /**
     * The three buttons share this handler, keyed by view id. Only a click that leaves the button
     * checked changes the occasion, stored as the enum ordinal that onCreate reads back.
     */
    private void setOccasionFromRadio(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.workRadioButton:
                if (checked) {
                    changed = true;
                    trip.setOccasion(TripType.WAY_TO_WORK.ordinal());

                }
                break;
            case R.id.businessRadioButton:
                if (checked) {
                    changed = true;
                    trip.setOccasion(TripType.BUSINESS.ordinal());
                }
                break;
            case R.id.privateRadioButton:
                if (checked) {
                    changed = true;
                    trip.setOccasion(TripType.PRIVATE.ordinal());
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // A changed trip is saved first, and the activity finishes only when the save emits. On
        // error, the screen stays open with a log entry, while RESULT_OK has already been set.
        if (changed) {
            setResult(RESULT_OK);
            final TripDetailsActivity activity = this;
            subscriptions.add(triplogProvider.updateTrip(trip).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(final Throwable e) {
                    Timber.e(e, "trip save problem");
                }

                @Override
                public void onNext(final Object o) {
                    activity.finish();
                }
            }));

        } else {
            // With no edits, the trip is not written and the caller gets RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Asks for confirmation first. A true answer deletes the trip, and the screen closes with
     * RESULT_OK only when the reported count is above zero; a count of 0 leaves it open.
     */
    @OnClick(R.id.tripDelete)
    void deleteTrip() {
        subscriptions.add(BooleanDialog.createFromResources(this, R.string.triplog_delete_trip_title, R.string.triplog_delete_trip_message)
                .showForResult(getSupportFragmentManager()).subscribe((new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "dialog trip delete from triplog");
                    }

                    @Override
                    public void onNext(final Object o) {
                        if ((Boolean) o) {
                            subscriptions.add(triplogProvider.deleteTrip(trip)
                                    .subscribe(new ErrorObserver("trip delete from triplog") {
                                        @Override
                                        public void onNext(final Object deletedCount) {
                                            if (((Long) deletedCount).longValue() > 0) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    }));

                        }
                    }
                })));
    }

}
