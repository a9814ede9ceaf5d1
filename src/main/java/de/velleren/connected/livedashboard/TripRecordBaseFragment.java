/*
 * Fragment for a running trip that shows drive, stand and total time, distance and a circle chart,
 * refreshed whenever updateTrip receives a Trip. onCreateView inflates and binds the layout, fills
 * in placeholder text and zero chart data, and starts a ten-second RxJava timer that swaps which
 * of the time and distance layouts is visible. onDestroyView releases the bindings and stops that
 * timer, so the view fields are usable only between these two calls. Fuel results and dongle state
 * are ignored.
 */
package de.velleren.connected.livedashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.LiveFormatterTimeResult;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TextTools;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TripRecordBaseFragment extends LiveFragment {

    @BindView(R.id.liveDashboardDriveTime)
    TextView liveDashboardDriveTime;
    @BindView(R.id.liveDashboardStandTime)
    TextView liveDashboardStandTime;
    @BindView(R.id.liveDashboardCircleTimeView)
    CircleTimeView circleTimeView;
    @BindView(R.id.fragmentBaseTripTimeTV)
    TextView fragmentBaseTripTimeTV;
    @BindView(R.id.fragmentBaseTripTimeUnitTV)
    TextView fragmentBaseTripTimeUnitTV;
    @BindView(R.id.fragmentBaseTripDistanceTV)
    TextView fragmentBaseTripDistanceTV;
    @BindView(R.id.fragmentBaseTripTimeLayout)
    RelativeLayout fragmentBaseTripTimeLayout;
    @BindView(R.id.fragmentBaseTripDistanceLayout)
    RelativeLayout fragmentBaseTripDistanceLayout;

    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can reset the view fields to null.
     */
    private Unbinder unbinder;
    /**
     * Handle on the toggle timer, kept so it can be cancelled when the view goes away, since the
     * interval otherwise keeps emitting.
     */
    private Subscription tripSubscription;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without a parent container there is nowhere to show the layout, so the fragment backs
        // out and returns no view, skipping both binding and the timer.
        if (container == null) {
            getActivity().onBackPressed();
            return null;
        }
        final View view = inflater.inflate(R.layout.fragment_base_trip, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Until the first Trip arrives, the two small time fields show a dash with the minutes
        // unit and the chart starts from zero values.
        TextTools.setUnitPrefixedText(getString(R.string.short_minutes), liveDashboardDriveTime, "--");
        TextTools.setUnitPrefixedText(getString(R.string.short_minutes), liveDashboardStandTime, "--");
        circleTimeView.setData(0, 0, 0);

        // Captured so the anonymous observer can reach this fragment's bound layouts.
        final TripRecordBaseFragment fragment = this;

        // every 10 seconds toggle between the time and the distance layout
        tripSubscription = Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e("Problem with text subcription " + e.getMessage());
                    }

                    @Override
                    public void onNext(final Object o) {
                        // If the time layout is hidden, it is shown and distance is hidden; in any
                        // other state the time layout is hidden and distance is shown, so exactly
                        // one of the two is visible after each tick.
                        if (fragment.fragmentBaseTripTimeLayout.getVisibility() == View.GONE) {
                            fragment.fragmentBaseTripTimeLayout.setVisibility(View.VISIBLE);
                            fragment.fragmentBaseTripDistanceLayout.setVisibility(View.GONE);
                        } else {
                            fragment.fragmentBaseTripTimeLayout.setVisibility(View.GONE);
                            fragment.fragmentBaseTripDistanceLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released first; then the timer is cancelled and its handle is dropped.
        unbinder.unbind();
        if (tripSubscription != null && !tripSubscription.isUnsubscribed()) {
            tripSubscription.unsubscribe();
            tripSubscription = null;
        }
    }

    /**
     * Declared final, so subclasses cannot react to fuel results either.
     */
    @Override
    public final void updateFuelResults(final FuelResults results) {
        //not needed here
    }

    @Override
    public final void updateDongleState(final boolean connected) {
        //not needed here
    }

    @Override
    public final void updateTrip(final Trip result) {
        // A null trip leaves every view as it was.
        if (result != null) {
            // Each live duration is multiplied by 1000 (90 becomes 90000), and the long literal
            // keeps that product in long arithmetic. LiveFormatter then turns it into a value and
            // unit pair for display.
            LiveFormatterTimeResult liveDriveTime = LiveFormatter.formatTimestamp(new Timestamp(result.getDrivingLiveTime() * 1000L), getActivity
                    ());
            LiveFormatterTimeResult liveStandTime = LiveFormatter.formatTimestamp(new Timestamp(result.getFullStandingLiveTime() * 1000L),
                    getActivity());
            LiveFormatterTimeResult liveDriveStandTime = LiveFormatter.formatTimestamp(new Timestamp(result.getDurationLive() * 1000L),
                    getActivity());
            TextTools.setUnitPrefixedText(liveDriveTime.unit, liveDashboardDriveTime, liveDriveTime.value);
            TextTools.setUnitPrefixedText(liveStandTime.unit, liveDashboardStandTime, liveStandTime.value);

            // The large time box shows the whole trip duration, while the distance box shows
            // kilometres formatted by StringTools in short form.
            fragmentBaseTripTimeTV.setText(liveDriveStandTime.value);
            fragmentBaseTripTimeUnitTV.setText(liveDriveStandTime.unit);
            fragmentBaseTripDistanceTV.setText(StringTools.convertAndFormat(result.getDistance().getValue(DistanceValue.Unit.KILOMETER),
                    Unit.DISTANCE, Format.SHORT));
            // The chart receives the distance in metres and the raw drive and stand durations, not
            // the formatted strings.
            circleTimeView.setData(result.getDistance().getValue(DistanceValue.Unit.METER), result.getDrivingLiveTime(), result
                    .getFullStandingLiveTime());
        }

    }

}
