/*
 * Shows a full summary of a running trip: duration, distance, top and average speed, and fuel
 * total with average consumption. onCreateView inflates the layout, binds the seven views and
 * fills them with placeholder values. updateTrip and updateFuelResults later overwrite those
 * values with formatted numbers from the trip and the fuel results. Fuel readings are held back
 * until one result with an average above 0.01 has been seen, and the last clamped values are kept
 * in fields. onDestroyView releases the bindings made in onCreateView.
 */
package de.velleren.connected.livedashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.google.gson.Gson;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.LiveFormatterTimeResult;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TextTools;

public class TripRecordFullFragment extends LiveFragment {
    /**
     * Set by the bind in onCreateView; null before that, after onDestroyView, or when no container
     * was given.
     */
    private Unbinder unbinder;

    /**
     * Package-private so the binder in the same package can assign and clear it; null outside the
     * bound view's lifetime.
     */
    @BindView ( R.id.tripDuration ) TextView tripDuration;
    @BindView ( R.id.tripDistance ) TextView tripDistance;
    @BindView ( R.id.tripMaxSpeed ) TextView tripMaxSpeed;
    @BindView ( R.id.tripAvgSpeed ) TextView tripAvgSpeed;
    @BindView ( R.id.tripFuel ) TextView tripFuel;
    @BindView ( R.id.tripAvgFuel ) TextView tripAvgFuel;
    @BindView ( R.id.refuelingLayout ) LinearLayout refuelingLayout;

    /**
     * Becomes true once a result with an average above 0.01 arrives and is never reset; until then
     * no fuel values are displayed.
     */
    private boolean fuelDataSeen = false;
    /**
     * Last displayed total and average; -1 means nothing has been shown yet, and any value that is
     * shown is never negative.
     */
    private double totalFuel = -1;
    private double avgFuel = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Without a parent container no view is shown: the activity goes back, nothing is bound,
        // and unbinder stays null.
        if (container == null) {
            getActivity().onBackPressed();
            return null;
        }

        final View view = inflater.inflate(R.layout.fragment_trip_full, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Placeholders let each field show its label and unit before the first update arrives.
        TextTools.setStyledValueText(getActivity().getString(R.string.live_max), Unit.SPEED.toString(), tripMaxSpeed,
                LiveFormatter.getEmptyValue());

        TextTools.setStyledValueText(getActivity().getString(R.string.liva_trip), Unit.FUEL.toString(), tripFuel,
                LiveFormatter.getEmptyValue());

        TextTools.setStyledValueText(getString(R.string.live_screen_trip_details_duration), Unit.DURATION.toString(), tripDuration,
                "--");

        TextTools.setStyledValueText(getString(R.string.live_screen_trip_details_distance), Unit.DISTANCE_SHORT.toString(),
                tripDistance, LiveFormatter.getEmptyValue());

        TextTools.setEmptyValueText(Unit.SPEED.toString(), tripAvgSpeed, LiveFormatter.getEmptyValue());

        TextTools.setEmptyValueText(Unit.CONSUMPTION.toString(), tripAvgFuel, LiveFormatter.getEmptyValue());

        return view;
    }

    @Override
    public final void updateTrip(final Trip trip) {
        if (trip == null) {
            return;
        }

        // The live duration is multiplied by 1000 as a long before it is wrapped in a Timestamp,
        // so 95 becomes 95000; the formatter returns both the value text and the unit shown with
        // it.
        final LiveFormatterTimeResult formatTimeResult = LiveFormatter.formatTimestamp(
                new Timestamp(trip.getDurationLive() * 1000L), getActivity());

        TextTools.setStyledValueText(getString(R.string.live_screen_trip_details_duration), formatTimeResult.unit,
                tripDuration, formatTimeResult.value);

        // Distance is read in kilometres, then converted through Unit.DISTANCE using the current
        // LiveFormatter format.
        TextTools.setStyledValueText(getString(R.string.live_screen_trip_details_distance), LiveFormatter.getDistanceUnit(),
                tripDistance,
                StringTools.convertAndFormat(trip.getDistance().getValue(DistanceValue.Unit.KILOMETER), Unit.DISTANCE,
                        LiveFormatter.getFormat()));

        TextTools.setStyledValueText("MAX.", Unit.SPEED.toString(), tripMaxSpeed,
                trip.getMaxSpeed() != null ? StringTools.convertAndFormat(trip.getMaxSpeed().getValue(
                        SpeedValue.Unit.KILOMETERS_PER_HOUR), Unit.SPEED, Format.SHORT) : LiveFormatter.getEmptyValue());

        // A missing or infinite average speed is shown as a formatted 0 instead of the raw value.
        if (trip.getAverageSpeed() == null ||
                Double.valueOf(trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR)).isInfinite()) {

            TextTools.setEmptyValueText(Unit.SPEED.toString(), tripAvgSpeed, StringTools.convertAndFormat(0.0, Unit.SPEED,
                    Format.SHORT));
        } else {
            TextTools.setEmptyValueText(Unit.SPEED.toString(), tripAvgSpeed, StringTools.convertAndFormat(
                    trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR), Unit.SPEED, Format.SHORT));
        }
    }

    @Override
    public final void updateFuelResults(final FuelResults fuelResults) {
        // Results without an average are dropped entirely, so getAvg can be unboxed safely below.
        if (fuelResults == null || fuelResults.getAvg() == null) {
            return;
        }

        // computed without further use
        final Object[] fuelValues = {new Gson().toJson(fuelResults), fuelResults.getAvg(), fuelResults.getTotal()};

        // The result that first sets fuelDataSeen is not itself displayed. For example, averages
        // of 0.0, then 5.2, then 5.4 leave the fuel fields empty until 5.4, which is the first
        // value shown.
        if (fuelDataSeen) {
            //Don't display garbage numbers
            if (fuelResults.getTotal() == null || fuelResults.getTotal().isInfinite() || fuelResults.getTotal() < 0) {
                totalFuel = 0.0f;
            } else {
                totalFuel = fuelResults.getTotal();
            }

            // Negative or infinite averages also fall back to 0; the average is known to be
            // non-null here.
            if (fuelResults.getAvg() < 0 || fuelResults.getAvg().isInfinite()) {
                avgFuel = 0;
            } else {
                avgFuel = fuelResults.getAvg();
            }

            TextTools.setEmptyValueText(Unit.CONSUMPTION.toString(), tripAvgFuel,
                    StringTools.convertAndFormat(avgFuel, Unit.CONSUMPTION, Format.SHORT));

            TextTools.setStyledValueText(getString(R.string.trip_live_screen_title), Unit.FUEL_SHORT.toString(),
                    tripFuel, StringTools.convertAndFormat(totalFuel, Unit.FUEL, Format.DEFAULT));

            // Made visible on every fuel result that gets displayed.
            refuelingLayout.setVisibility(View.VISIBLE);
        } else if (fuelResults.getAvg() > 0.01) {
            fuelDataSeen = true;
        }
    }

    @Override
    public final void updateDongleState(final boolean isDiesel) {
        // dongle state is not shown in this view
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the binder throws if it is unbound twice, and because no binding exists
        // when onCreateView returned early.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
