/*
 * Fragment showing fuel consumption and cost for a live trip: total fuel, cost, average
 * consumption, and a circular chart whose animation level recolours the value boxes. updateTrip
 * stores the fuel price and engine speed and asks the activity's fuel provider once for the last
 * stored average. updateFuelResults then uses that price to compute the cost and switches between
 * an empty state and the value boxes. Views are bound in onCreateView and released in
 * onDestroyView, so both update methods touch views that exist only between those calls.
 */
package de.velleren.connected.livedashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.ProgressBarAnimation;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TextTools;

import rx.functions.Action1;

public final class TripRecordCostsFragment extends LiveFragment {

    @BindView(R.id.liveDashboardFuelConsumption)
    TextView mLiveDashboardFuelConsumption;

    @BindView(R.id.liveDashboardCost)
    TextView mLiveDashboardCost;

    @BindView(R.id.tripCalculationProgress)
    TextView calculationInProgress;

    @BindView(R.id.fragmentRecordCostsAverageConsumptionTV)
    TextView liveAverageConsumptionTV;

    @BindView(R.id.fragmentRecordCostsArrow)
    ImageView arrowImage;

    @BindView(R.id.liveDashboardCircleConsumptionView)
    CircleConsumptionView circleConsumptionView;

    @BindView(R.id.fragmentCostEmpty)
    LinearLayout emptyCosts;

    @BindView(R.id.fragmentRecordCostValueBoxes)
    LinearLayout bottomBoxes;

    private Unbinder unbinder;
    /**
     * Last price taken from updateTrip. It stays 0 until a trip arrives, so any cost shown before
     * then comes out as zero.
     */
    private float fuelPrice = 0f;
    /**
     * Set once the stored average has been fetched, so the lookup is not repeated on every trip
     * update.
     */
    boolean averageLoaded = false;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without a container the fragment backs out, and no views or chart listener are set up.
        if (container == null) {
            getActivity().onBackPressed();
            return null;
        }
        final View view = inflater.inflate(R.layout.fragment_trip_costs, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The chart's progress animation reports its level here, and the two value boxes and the
        // arrow are recoloured by band.
        circleConsumptionView.progressAnimation.listener = new ProgressBarAnimation.AnimationStateListener() {
            @Override
            public void onLevelChanged(final int level) {
                // fails when the fragment is no longer attached
                getResources();
                // Bands are up to 2499, 2500 to 4999, and above 4999; for example, level 3000
                // fails both tests and takes the last branch.
                if (level <= 2499) {
                    mLiveDashboardFuelConsumption.setBackgroundColor(0xFF0066BF);
                    mLiveDashboardCost.setBackgroundColor(0xFF0066BF);
                    arrowImage.setBackgroundResource(R.drawable.triangle_blue);
                } else if (level > 4999) {
                    mLiveDashboardFuelConsumption.setBackgroundColor(0xFFEA5A0B);
                    mLiveDashboardCost.setBackgroundColor(0xFFEA5A0B);
                    arrowImage.setBackgroundResource(R.drawable.triangle_orange);
                } else {
                    mLiveDashboardFuelConsumption.setBackgroundColor(0xFF11B81F);
                    mLiveDashboardCost.setBackgroundColor(0xFF11B81F);
                    arrowImage.setBackgroundResource(R.drawable.triangle_green);
                }
            }
        };
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The null check covers the early return in onCreateView, where nothing was bound, and
        // clearing the field stops a second unbind from throwing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public final void updateTrip(final Trip result) {
        if (result != null) {
            // The price is cached for the cost calculation in updateFuelResults.
            fuelPrice = result.getFuelPrice();
            circleConsumptionView.setRpmCircle(result.getLatestEngineSpeed());

            if (!averageLoaded) {
                ((LivedashboardActivity) getActivity()).fuelProvider.getLastAverageFuelConsumption(result.getVehicleId()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object value) {
                        // A missing or non-positive average shows the in-progress message, and a
                        // positive one leaves the text unchanged. Either way, the lookup counts as
                        // done.
                        if (value == null || ((Double) value) <= 0) {
                            calculationInProgress.setText(R.string.live_screen_fuel_calculation_in_progress);
                        }
                        averageLoaded = true;
                    }
                });
            }
        }
    }

    @Override
    public final void updateFuelResults(final FuelResults results) {
        // Nothing is updated unless an average is present.
        if (results != null && results.getAvg() != null) {
            double totalValue = 0D;
            // With a null total this block is skipped, so the empty-state visibility stays as it
            // was and only the average part runs.
            if (results.getTotal() != null) {
                // Infinite or negative totals are treated as 0; for example, -1.5 keeps totalValue
                // at 0 and leads to the empty state below.
                if (!results.getTotal().isInfinite() && !(results.getTotal() < 0D)) {
                    totalValue = results.getTotal();
                }
                if (totalValue == 0) {
                    emptyCosts.setVisibility(View.VISIBLE);
                    circleConsumptionView.setVisibility(View.GONE);
                    bottomBoxes.setVisibility(View.GONE);
                    // Returning here also skips the average text and the chart updates.
                    return;
                } else {
                    emptyCosts.setVisibility(View.GONE);
                    circleConsumptionView.setVisibility(View.VISIBLE);
                    bottomBoxes.setVisibility(View.VISIBLE);
                    TextTools.setStyledValueText(getString(R.string.total), ' ' + Unit.FUEL.toString(), mLiveDashboardFuelConsumption, StringTools.convertAndFormat
                            (totalValue, Unit.FUEL, Format.SHORT));
                    // Cost is fuelPrice times total, so a price of 1.5 and a total of 20 give 30,
                    // formatted with the default format.
                    TextTools.setStyledValueText(getString(R.string.cost), Unit.COST.toString(), mLiveDashboardCost, StringTools.format(fuelPrice * totalValue, Format.DEFAULT));
                }
            }

            double avgValue = 0D;
            // Negative or infinite averages fall back to 0, the same way as the total.
            if (!(results.getAvg() < 0D) && !results.getAvg().isInfinite()) {
                avgValue = results.getAvg();
            }
            // Text size depends on the length of the raw double string: 7.5 gives "7.5" (3
            // characters) and the larger size, while 12.3456 gives 7 characters and the smaller
            // size. Both branches set the same text.
            if (Double.toString(avgValue).length() > 6) {
                liveAverageConsumptionTV.setTextSize(getResources().getDimension(R.dimen.velleren_text_14px));
                liveAverageConsumptionTV.setText(StringTools.convertAndFormat(avgValue, Unit.CONSUMPTION, Format.SHORT));
            } else {
                liveAverageConsumptionTV.setTextSize(getResources().getDimension(R.dimen.velleren_text_18px));
                liveAverageConsumptionTV.setText(StringTools.convertAndFormat(avgValue, Unit.CONSUMPTION, Format.SHORT));
            }
            // The chart compares the current average with the 30-day average, and the 30-day value
            // is also shown as its label.
            circleConsumptionView.setAverageConsumptionCircle(avgValue, results.getAvgForLast30Days());
            circleConsumptionView.setConsumptionTextForLast30Days(StringTools.convertAndFormat(results.getAvgForLast30Days(), Unit.CONSUMPTION, Format.SHORT));
        }
    }

    @Override
    public final void updateDongleState(final boolean connected) {
        //not needed here
    }
}
