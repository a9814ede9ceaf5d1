/*
 * Binds one trip tile of the triplog list to a row view. It fills in the start and end addresses,
 * times, distance, cost and driving index, and draws the timeline pieces based on the neighbouring
 * list items. Missing addresses are looked up from GPS coordinates on an io thread and saved back
 * into the trip. The view tag holds the trip UUID, so an address result that arrives after the row
 * was rebound to another trip is dropped. The row can be swiped to show either an options panel or
 * the trip-purpose radio buttons, and setSwipeDirection alone decides which panel is visible and
 * what a click on the row does. Purpose changes and deletions go through the triplog provider, and
 * the adapter is reloaded afterwards.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.TripDetailsActivity;
import de.velleren.connected.triplog.overview.StickyRecyclerHeadersAdapter;
import de.velleren.connected.triplog.overview.TripColor;
import de.velleren.connected.triplog.overview.TripViewHolderSwipeListener;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.triplog.ui.TriplogProgressCircle;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.GoogleAccountUtil;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.BooleanDialog;

import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Row holder for trip tiles; holds the bound tile and the swipe state between bind, swipe and
 * click callbacks.
 */
public class TripViewHolder extends BaseTriplogViewHolder {

    /**
     * Used both for saving address and purpose changes and for deleting the trip.
     */
    final TriplogProvider triplogProvider;
    private final MapProvider mapProvider;
    private final TripViewHolderSwipeListener swipeListener;
    /**
     * The tile last passed to bindTile; click and animation callbacks read it when they fire, so
     * they always act on the currently bound trip.
     */
    public TriplogTileTrip tile = null;
    /**
     * Starts as null, so the first setSwipeDirection(NOT_EXPANDED) from bindTile is not skipped by
     * the equality check and installs the details click listener.
     */
    public SwipeDirection swipeDirection = null;
    /**
     * Set after a confirmed delete and consumed once by the collapse animation, so the adapter
     * reloads only after the row has slid back.
     */
    boolean adapterUpdatePending;

    @BindView(R.id.tripItemMainRoot)
    View rootItem;
    @BindView(R.id.tripPurposeRadioGroupRoot)
    View radioGroupRoot;
    @BindView(R.id.lineTop)
    FrameLayout lineTop;
    @BindView(R.id.lineBottom)
    FrameLayout lineBottom;
    @BindView(R.id.additionalLineBottom)
    FrameLayout additionalLineBottom;
    @BindView(R.id.lineMiddle)
    FrameLayout lineMiddle;
    @BindView(R.id.lineColored)
    FrameLayout lineColored;
    @BindView(R.id.dotTop)
    ImageView dotTop;
    @BindView(R.id.dotBottom)
    ImageView dotBottom;
    @BindView(R.id.startAddressTextView)
    TextView startAddressTextView;
    @BindView(R.id.endAddressTextView)
    TextView endAddressTextView;
    @BindView(R.id.startTimeTextView)
    TextView startTimeTextView;
    @BindView(R.id.endTimeTextView)
    TextView endTimeTextView;
    @BindView(R.id.mileageTextView)
    TextView mileageTextView;
    @BindView(R.id.tripTimeTextView)
    TextView tripTimeTextView;
    @BindView(R.id.agreggatedCostTextView)
    TextView agreggatedCostTextView;

    @BindView(R.id.optionsLayout)
    FrameLayout optionsLayout;
    @BindView(R.id.tripContent)
    FrameLayout tripContent;
    @BindView(R.id.progressCircle)
    TriplogProgressCircle progressCircle;

    @BindView(R.id.occasionLayout)
    FrameLayout occasionLayout;
    @BindView(R.id.workRadioButton)
    RadioButton workRadioButton;
    @BindView(R.id.businessRadioButton)
    RadioButton businessRadioButton;
    @BindView(R.id.privateRadioButton)
    RadioButton privateRadioButton;

    @BindView(R.id.topShadowView)
    ImageView topShadow;
    /**
     * Sent to the details screen as the "key_car_id" extra.
     */
    String vehicleId;
    private Subscription updateSubscription;
    private Subscription deleteSubscription;

    public TripViewHolder(TriplogOverviewAdapter adapter, View itemView, TriplogProvider triplogProvider,
                          MapProvider mapProvider, TripViewHolderSwipeListener tileExpansionListener, String vehicleId) {
        super(adapter, itemView);
        this.triplogProvider = triplogProvider;
        this.mapProvider = mapProvider;
        this.swipeListener = tileExpansionListener;
        // Binds the @BindView fields and the @OnClick handlers below; it must run before any bound
        // view is used.
        ButterKnife.bind(this, itemView);

        this.vehicleId = vehicleId;
    }

    @Override
    public final void bindTile(TriplogTile triplogTile) {
        // The cast assumes the adapter only routes trip tiles to this holder; any other tile type
        // throws ClassCastException.
        tile = (TriplogTileTrip) triplogTile;
        // The tag must be set before any address lookup starts, because the set*AddressText
        // callbacks compare against it.
        itemView.setTag(tile.getTrip().getUserTripUUID());
        // Holders are reused, so the expanded flag is reset for the newly bound tile.
        tile.setExpanded(false);

        // Start text is chosen in order: a named location, then a stored address, then a reverse
        // lookup of the GPS point, then the "no GPS" string.
        String location = tile.getTrip().getStartAddress().getLocationName();
        if (!TextUtils.isEmpty(location)) {
            startAddressTextView.setText(location);
        } else {
            if (!TextUtils.isEmpty(tile.getTrip().getStartAddress().getAddress())) {
                setStartAddressText(tile.getTrip().getStartAddress().getAddress(), tile.getTrip().getUserTripUUID());
            } else {
                final Trip startTrip = tile.getTrip();
                if (startTrip.getStartAddress() != null && startTrip.getStartAddress().getLocation() != null) {
                    Gps gps = startTrip.getStartAddress().getLocation();
                    // Reverse lookup runs on the io scheduler and its result is delivered on the
                    // main thread, where the views may be touched.
                    mapProvider
                            .getAddress(new LatLng(gps.getLatitude(), gps.getLongitude()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                            .subscribe(new ShortObserver<String[]>() {
                                @Override
                                public void onNext(String[] location) {
                                    // Expects at least two parts. For example, ["Main St 1",
                                    // "Springfield"] is stored as "Main St 1\nSpringfield" and
                                    // shown as "Main St 1, Springfield".
                                    String shortAddress = location[0] + "\n" + location[1];
                                    Timber.d("address for start trip: %s", shortAddress);
                                    if (!shortAddress.equals(startTrip.getStartAddress().getAddress())) {
                                        startTrip.getStartAddress().setAddress(shortAddress);
                                    }
                                    // The start path saves the trip after every lookup result,
                                    // even when the address was already equal; the end path below
                                    // saves only on change.
                                    triplogProvider.updateTrip(startTrip).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new SubjectObserver("trip save problem") {
                                        @Override
                                        public void onNext(Object v) {
                                            // The saved result is not needed here.
                                        }
                                    });
                                    // Passes the UUID captured at request time; if the row now
                                    // shows another trip, the text is not changed.
                                    setStartAddressText(shortAddress, startTrip.getUserTripUUID());
                                }

                                @Override
                                public void onError(Throwable err) {
                                    Timber.e(err, "setStartLocationTitle");
                                    // A failed lookup shows the "no GPS" text instead of leaving
                                    // the previous row's address.
                                    setStartAddressText(null, startTrip.getUserTripUUID());
                                }
                            });
                } else {
                    // With no coordinates there is nothing to look up, so the "no GPS" text is
                    // shown straight away.
                    setStartAddressText(null, startTrip.getUserTripUUID());
                }
            }
        }

        // Same order of fallbacks as for the start address.
        String endLocation = tile.getTrip().getEndAddress().getLocationName();
        if (!TextUtils.isEmpty(endLocation)) {
            endAddressTextView.setText(endLocation);
        } else {
            if (!TextUtils.isEmpty(tile.getTrip().getEndAddress().getAddress())) {
                setEndAddressText(tile.getTrip().getEndAddress().getAddress(), tile.getTrip().getUserTripUUID());
            } else {
                final Trip endTrip = tile.getTrip();
                if (endTrip.getEndAddress() != null && endTrip.getEndAddress().getLocation() != null) {
                    Gps gps = endTrip.getEndAddress().getLocation();
                    mapProvider
                            .getAddress(new LatLng(gps.getLatitude(), gps.getLongitude()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                            .subscribe(new ShortObserver<String[]>() {
                                public void onNext(String[] location) {
                                    String shortAddress = location[0] + "\n" + location[1];
                                    Timber.d("address for end trip: %s", shortAddress);
                                    // Stores the address and saves the trip only when the
                                    // looked-up text differs from what the trip already holds.
                                    if (!shortAddress.equals(endTrip.getEndAddress().getAddress())) {
                                        endTrip.getEndAddress().setAddress(shortAddress);
                                        triplogProvider.updateTrip(endTrip).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new SubjectObserver("trip save problem") {
                                            @Override
                                            public void onNext(Object o) {
                                                // The saved result is not needed here.
                                            }
                                        });
                                    }
                                    // The text is shown whether or not a save happened.
                                    setEndAddressText(shortAddress, endTrip.getUserTripUUID());
                                }

                                public void onError(Throwable err) {
                                    Timber.e(err, "setEndLocationTitle");
                                    setEndAddressText(null, endTrip.getUserTripUUID());
                                }
                            });
                } else {
                    setEndAddressText(null, endTrip.getUserTripUUID());
                }
            }
        }

        // Lowercases any AM/PM markers the time format produces, e.g. "3:05 PM" becomes "3:05 pm".
        startTimeTextView.setText(DateTools.timeFormat.format(new Date(tile.getTrip().getStartAddress().getTimestamp().getMilliseconds())).replace("AM", "am").replace("PM", "pm"));
        endTimeTextView.setText(DateTools.timeFormat.format(new Date(tile.getTrip().getEndAddress().getTimestamp().getMilliseconds())).replace("AM", "am").replace("PM", "pm"));

        // The distance is read in kilometres and handed over together with the short distance unit
        // for formatting.
        mileageTextView.setText(StringTools.convertAndFormatWithUnit(tile.getTrip().getDistance().getValue(DistanceValue.Unit.KILOMETER), Unit.DISTANCE_SHORT));
        tripTimeTextView.setText(LiveFormatter.formatMillis(tile.getTrip().getTripTime().getMilliseconds(), itemView.getContext()).toString());

        // Costs of 0.01 or less count as none; e.g. 0.005 leaves the field blank. The blank branch
        // is needed because a reused row could still show an older cost.
        if (tile.getTrip().getAggregatedCosts() != null && tile.getTrip().getAggregatedCosts().getValue() > 0.01) {
            agreggatedCostTextView.setText(StringTools.formatWithUnit(tile.getTrip().getAggregatedCosts().getValue(), Unit.COST));
        } else {
            agreggatedCostTextView.setText("");
        }

        progressCircle.setProgress(tile.getTrip().getDrivingIndex());

        // All timeline pieces are first reset to their defaults, because a reused holder keeps the
        // visibility set for its previous tile.
        additionalLineBottom.setVisibility(View.VISIBLE);
        lineTop.setVisibility(View.VISIBLE);
        lineBottom.setVisibility(View.VISIBLE);
        topShadow.setVisibility(View.GONE);
        // Directly under a day header the top line is hidden and a shadow is shown instead.
        if (adapter.getItem(getLayoutPosition() - 1) instanceof TriplogTileDay) {
            lineTop.setVisibility(View.GONE);
            topShadow.setVisibility(View.VISIBLE);
        }

        // The bounds check keeps getItem within the list. A refuel tile next hides only the extra
        // line, a day header hides both lines, and a month header hides the bottom line but keeps
        // the extra line's space with INVISIBLE.
        if (getLayoutPosition() + 1 < adapter.getItemCount()) {
            if (adapter.getItem(getLayoutPosition() + 1) instanceof TriplogTileRefuel) {
                additionalLineBottom.setVisibility(View.GONE);
            }
            if (adapter.getItem(getLayoutPosition() + 1) instanceof TriplogTileDay) {
                lineBottom.setVisibility(View.GONE);
                additionalLineBottom.setVisibility(View.GONE);
            }
            if (adapter.getItem(getLayoutPosition() + 1) instanceof TriplogTileMonth) {
                lineBottom.setVisibility(View.GONE);
                additionalLineBottom.setVisibility(View.INVISIBLE);
            }
        }

        // The last row ends the timeline like a month boundary: no bottom line, and the extra
        // line's space is kept.
        if (getLayoutPosition() + 1 == adapter.getItemCount()) {
            lineBottom.setVisibility(View.GONE);
            additionalLineBottom.setVisibility(View.INVISIBLE);
        }

        updateOccasionViews();

        // Trips shorter than one second hide all three time fields; INVISIBLE keeps the row height
        // stable.
        if (tile.getTrip().getTripTime().getMilliseconds() < 1000) {
            startTimeTextView.setVisibility(View.INVISIBLE);
            endTimeTextView.setVisibility(View.INVISIBLE);
            tripTimeTextView.setVisibility(View.INVISIBLE);
        } else {
            startTimeTextView.setVisibility(View.VISIBLE);
            endTimeTextView.setVisibility(View.VISIBLE);
            tripTimeTextView.setVisibility(View.VISIBLE);
        }
        // If the holder is already NOT_EXPANDED this returns at once, and the existing click
        // listener stays valid because it reads the current tile.
        setSwipeDirection(SwipeDirection.NOT_EXPANDED);
    }

    /**
     * The tag cast assumes bindTile has already set a String tag. A newline-joined address is
     * shown with ", ", and null shows the "no GPS" string.
     */
    final void setStartAddressText(String startAddress, String tagTripUUID) {
        if (((String) itemView.getTag()).equals(tagTripUUID)) {
            if (startAddress != null) {
                startAddressTextView.setText(startAddress.replace("\n", ", "));
            } else {
                startAddressTextView.setText(itemView.getContext().getString(R.string.triplog_details_no_gps));
            }
        }
    }

    /**
     * Same rules as setStartAddressText, applied to the end address view.
     */
    final void setEndAddressText(String endAddress, String tagTripUUID) {
        if (((String) itemView.getTag()).equals(tagTripUUID)) {
            if (endAddress != null) {
                endAddressTextView.setText(endAddress.replace("\n", ", "));
            } else {
                endAddressTextView.setText(itemView.getContext().getString(R.string.triplog_details_no_gps));
            }
        }
    }

    /**
     * The occasion is stored as a TripType ordinal. Anything other than PRIVATE or BUSINESS,
     * including unknown values, is shown as way to work.
     */
    private void updateOccasionViews() {
        final TripColor tripColor;
        if (tile.getTrip().getOccasion() == TripType.PRIVATE.ordinal()) {
            tripColor = TripColor.PRIVATE;
        } else if (tile.getTrip().getOccasion() == TripType.BUSINESS.ordinal()) {
            tripColor = TripColor.BUSINESS;
        } else {
            tripColor = TripColor.WAY_TO_WORK;
        }

        lineMiddle.setBackgroundColor(itemView.getContext().getResources().getColor(tripColor.colorRes));
        lineColored.setBackgroundColor(itemView.getContext().getResources().getColor(tripColor.colorRes));
        // The top dot gets the end drawable and the bottom dot gets the start drawable of the
        // chosen colour.
        dotTop.setImageResource(tripColor.endDrawableRes);
        dotBottom.setImageResource(tripColor.startDrawableRes);

        // The radio buttons are checked with the same mapping as the colours, so a rebind always
        // shows the stored occasion.
        if (tile.getTrip().getOccasion() == TripType.PRIVATE.ordinal()) {
            privateRadioButton.setChecked(true);
        } else if (tile.getTrip().getOccasion() == TripType.BUSINESS.ordinal()) {
            businessRadioButton.setChecked(true);
        } else {
            workRadioButton.setChecked(true);
        }
    }

    /**
     * All three purpose buttons share saveOccasion, which tells them apart by view id.
     */
    @OnClick(R.id.workRadioButton)
    void onWorkRadioButtonClick(View view) {
        saveOccasion(view);
    }

    @OnClick(R.id.businessRadioButton)
    void onBusinessRadioButtonClick(View view) {
        saveOccasion(view);
    }

    @OnClick(R.id.privateRadioButton)
    void onPrivateRadioButtonClick(View view) {
        saveOccasion(view);
    }

    /**
     * While the row is not expanded, a click only re-applies the stored occasion, which undoes the
     * radio change the click made.
     */
    private void saveOccasion(View v) {
        boolean isExpanded = swipeDirection == SwipeDirection.EXPANDED_LEFT
                || swipeDirection == SwipeDirection.EXPANDED_RIGHT;
        if (!isExpanded) {
            updateOccasionViews();
            return;
        }

        // Read after the click, so it reflects the state the user just selected.
        boolean isChecked = ((RadioButton) v).isChecked();

        // The listener is told about the collapse before the save starts, not after the slide-back
        // animation.
        swipeListener.onCollapse();
        switch (v.getId()) {
            case R.id.workRadioButton:
                if (isChecked) {
                    tile.getTrip().setOccasion(TripType.WAY_TO_WORK.ordinal());
                }
                break;
            case R.id.businessRadioButton:
                if (isChecked) {
                    tile.getTrip().setOccasion(TripType.BUSINESS.ordinal());
                }
                break;
            case R.id.privateRadioButton:
                if (isChecked) {
                    tile.getTrip().setOccasion(TripType.PRIVATE.ordinal());
                }
                break;
            default:
        }

        // The trip is saved off the main thread and the adapter is reloaded once the save reports
        // a result.
        updateSubscription = triplogProvider.updateTrip(tile.getTrip())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new SubjectObserver("triplogProvider.saveTrip") {
                    @Override
                    public void onNext(Object o) {
                        if (adapter instanceof TriplogOverviewAdapter)
                            adapter.reload();
                    }
                });

        // Colours and radios are refreshed right away from the changed trip, without waiting for
        // the save.
        updateOccasionViews();

        // Slides the content back; at the end the row is marked collapsed and returns to
        // NOT_EXPANDED.
        tripContent.animate().translationX(0)
                .setDuration(
                        itemView.getContext().getResources().getInteger(
                                android.R.integer.config_shortAnimTime
                        )
                )
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tile.setExpanded(false);
                                setSwipeDirection(SwipeDirection.NOT_EXPANDED);
                            }
                        }
                );
    }

    /**
     * The single switch for the swipe state: it sets which panel is visible, notifies the listener
     * on expansion and replaces the row's click listener.
     */
    public final void setSwipeDirection(SwipeDirection direction) {

        // Repeated calls with the same state do nothing. For example, the NOT_EXPANDED animation
        // below calls back here after the state is already stored, and returns here.
        if (direction == swipeDirection) {
            return;
        }

        // LEFT states show the options panel and RIGHT states show the purpose buttons;
        // NOT_EXPANDED hides both further down.
        if (direction == SwipeDirection.LEFT || direction == SwipeDirection.EXPANDED_LEFT) {
            occasionLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else if (direction == SwipeDirection.RIGHT || direction == SwipeDirection.EXPANDED_RIGHT) {
            occasionLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
        }

        // When expanded, a click on the row collapses it instead of opening the details.
        if (direction == SwipeDirection.EXPANDED_LEFT
                || direction == SwipeDirection.EXPANDED_RIGHT) {
            swipeListener.onExpand(this);
            itemView.setOnClickListener(v -> collapse());
        } else if (direction == SwipeDirection.NOT_EXPANDED) {
            // Slides the content back to its resting position when the row is set to NOT_EXPANDED.
            tripContent.animate().translationX(0)
                    .setDuration(
                            itemView.getContext().getResources().getInteger(
                                    android.R.integer.config_shortAnimTime
                            )
                    )
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    tile.setExpanded(false);
                                    setSwipeDirection(SwipeDirection.NOT_EXPANDED);
                                }
                            }
                    );
            occasionLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            // In the resting state a click opens the trip details, or asks the user to add a
            // Google account if none is present.
            itemView.setOnClickListener(v -> {
                // Assumes the row was inflated with an Activity context, since the context is cast
                // to Activity here and below.
                ActivityOptionsCompat activityOptions = TransitionAnimation.makeSlideOptions((Activity) itemView.getContext());
                if (GoogleAccountUtil.hasGoogleAccount(itemView.getContext())) {
                    Intent intent = new Intent(itemView.getContext(), TripDetailsActivity.class);
                    // The details screen receives the trip UUID and vehicle id under these two
                    // keys.
                    intent.putExtra("key_trip_uuid", tile.getTrip().getUserTripUUID());
                    intent.putExtra("key_car_id", vehicleId);
                    // Started with request code 0, so the result comes back to the hosting
                    // activity.
                    ActivityCompat.startActivityForResult((Activity) itemView.getContext(), intent, 0, activityOptions.toBundle());
                } else {
                    GoogleAccountUtil.promptAddAccount(itemView.getContext());
                }


            });
        }

        // Stored last, so the early-return check at the top compares against the previous state.
        swipeDirection = direction;
    }

    /**
     * Animates the row closed. When the animation ends it resets the state, runs any pending
     * adapter reload once and then notifies the swipe listener.
     */
    public final void collapse() {
        tripContent.animate().translationX(0)
                .setDuration(
                        itemView.getContext().getResources().getInteger(
                                android.R.integer.config_shortAnimTime
                        )
                )
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tile.setExpanded(false);
                                setSwipeDirection(SwipeDirection.NOT_EXPANDED);
                                // The flag is cleared after the reload so that later collapses do
                                // not reload again.
                                if (adapterUpdatePending) {
                                    if (adapter instanceof TriplogOverviewAdapter)
                                        adapter.reload();
                                    adapterUpdatePending = false;
                                }
                                swipeListener.onCollapse();
                            }
                        }
                );
    }

    /**
     * Ignored unless the row is expanded, the same as the purpose buttons.
     */
    @OnClick(R.id.tripDelete)
    void deleteTrip() {
        boolean isExpanded = swipeDirection == SwipeDirection.EXPANDED_LEFT
                || swipeDirection == SwipeDirection.EXPANDED_RIGHT;
        if (!isExpanded) {
            return;
        }

        // Asks for confirmation first. A "yes" leads to the delete call, while a "no" turns into
        // an empty stream, so onNext never runs and the row stays open.
        deleteSubscription = BooleanDialog.createFromResources(adapter.getActivity(), R.string.triplog_delete_trip_title, R.string.triplog_delete_trip_message)
                .showForResult(adapter.getParentActivity().getSupportFragmentManager())
                .flatMap(o -> {
                    if (o) {
                        return triplogProvider.deleteTrip(tile.getTrip());
                    } else {
                        return Observable.empty();
                    }
                })
                .subscribe(new SubjectObserver("trip delete from triplog") {
                    @Override
                    public void onNext(Object o) {
                        // The reload is deferred to the end of the collapse animation instead of
                        // reloading while the row is still swiped open.
                        adapterUpdatePending = true;
                        collapse();
                    }
                });
    }


    /**
     * LEFT and RIGHT choose a panel while swiping, EXPANDED_LEFT and EXPANDED_RIGHT mean fully
     * open, and NOT_EXPANDED means the row is at rest.
     */
    public enum SwipeDirection {
        LEFT,
        RIGHT,
        EXPANDED_LEFT,
        EXPANDED_RIGHT,
        NOT_EXPANDED,
    }

}
