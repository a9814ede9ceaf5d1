/*
 * Shows the live speed of a trip in a circle view, with current, maximum and average speed as
 * text. onCreateView binds the views and fills the maximum and average fields with placeholders.
 * updateTrip then passes each trip to the circle view along with a stored maximum speed, looked up
 * by the trip's vehicle id and kept afterwards, and rewrites the three texts. updateDongleState
 * passes the fuel type to both circle views, and fuel results are ignored.
 */
package de.velleren.connected.livedashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.Utils;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TextTools;

import rx.functions.Action1;

/**
 * Handle trip record view
 */
public class TripRecordSpeedFragment extends LiveFragment {
    /**
     * Stored top speed from the triplog provider; null until the lookup callback runs, then either
     * the stored value or -1 km/h when none exists.
     */
    SpeedValue maxSpeed = null;
    private Unbinder unbinder;
    @BindView ( R.id.liveDashboardCircleSpeedView ) CircleSpeedView circleSpeedView;
    @BindView ( R.id.circleSpeedBackgroundView ) CircleSpeedBackgroundView circleSpeedBackgroundView;
    @BindView ( R.id.fragmentRecordSpeedTV )
    TextView fragmentRecordSpeedTV;
    @BindView ( R.id.liveDashboardMaxSpeed )
    TextView liveDashboardMaxSpeed;
    @BindView ( R.id.liveDashboardAverageSpeed )
    TextView liveDashboardAverageSpeed;
    /**
     * Read once per created view and passed to every multi-line text call, so both texts use the
     * same device flag.
     */
    private boolean affectedHtcDevice;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Without a parent container the activity goes back and nothing is bound, which leaves
        // unbinder null.
        if (container == null) {
            getActivity().onBackPressed();
            return null;
        }

        final View view = inflater.inflate(R.layout.fragment_trip_speed, container, false);

        unbinder = ButterKnife.bind(this, view);

        affectedHtcDevice = Utils.isAffectedHTCDevice();

        TextTools.setMultiLineValueText(getString(R.string.live_max),
                getString(R.string.unit_speed), liveDashboardMaxSpeed, LiveFormatter.getEmptyValue(), affectedHtcDevice);

        TextTools.setMultiLineValueText(getString(R.string.average_sign),
                getString(R.string.unit_speed), liveDashboardAverageSpeed, LiveFormatter.getEmptyValue(), affectedHtcDevice);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public final void updateTrip(final Trip trip) {
        if (trip == null) {
            return;
        }

        // A new lookup starts on each update while maxSpeed is still null; the -1 km/h fallback
        // makes maxSpeed non-null, so lookups stop even when nothing is stored. The host activity
        // must be a LivedashboardActivity, or the cast throws.
        if (maxSpeed == null) {
            ((LivedashboardActivity) getActivity()).triplogProvider.getMaxSpeed(trip.getVehicleId())
                   .subscribe(new Action1<SpeedValue> () {
                @Override
                public void call(SpeedValue maxSpeedFromDb) {
                    if (maxSpeedFromDb != null) {
                        maxSpeed = maxSpeedFromDb;
                    } else {
                        maxSpeed = new SpeedValue(-1.0, SpeedValue.Unit.KILOMETERS_PER_HOUR);
                    }
                }
            });
        }
        // Receives maxSpeed as it stands at this moment, which is null if the callback has not run
        // yet.
        circleSpeedView.setTrip(trip, maxSpeed);

        // Current speed uses Format.ROUND, while the maximum and average use Format.SHORT.
        fragmentRecordSpeedTV.setText(StringTools.convertAndFormat(trip.getLatestSpeed(), Unit.SPEED, Format.ROUND));

        TextTools.setMultiLineValueText(getString(R.string.live_max),
                getString(R.string.unit_speed), liveDashboardMaxSpeed,
                trip.getMaxSpeed() != null ? StringTools
                        .convertAndFormat(trip.getMaxSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR), Unit.SPEED, Format
                                .SHORT) : LiveFormatter.getEmptyValue(), affectedHtcDevice
        );

        // A missing average speed is formatted as 0.0, not as the placeholder used for a missing
        // maximum.
        TextTools.setMultiLineValueText(getString(R.string.average_sign),
                getString(R.string.unit_speed), liveDashboardAverageSpeed,
                StringTools
                        .convertAndFormat(trip.getAverageSpeed() != null ? trip.getAverageSpeed()
                                .getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) : 0.0, Unit.SPEED, Format.SHORT), affectedHtcDevice
        );

    }

    @Override
    public final void updateDongleState(final boolean isDiesel) {
        // Both circle views receive the same flag.
        circleSpeedView.setFuelType(isDiesel);
        circleSpeedBackgroundView.setFuelType(isDiesel);
    }

    @Override
    public final void updateFuelResults(final FuelResults fuelResults) {
        // fuel results are not shown in this view
    }

}
