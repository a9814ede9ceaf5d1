/*
 * Shows one day summary row in the trip log and toggles its expansion. bindTile copies the day's
 * distance, cost, duration and date label into the views. A click asks the adapter to insert the
 * day's child tiles below the row or remove them again. The tile stored by the last bind is the
 * state shared between binding and clicking. The date label helper is also used by
 * HeaderViewHolder.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMissing;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;

import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.triplog.ui.TriplogProgressCircle;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;

import java.util.Calendar;

public class DayViewHolder extends BaseTriplogViewHolder implements View.OnClickListener {
    @BindView(R.id.dayOverviewRoot)
    ViewGroup overviewRoot;

    @BindView(R.id.progressBar)
    TriplogProgressCircle progressBar;

    @BindView(R.id.textTileMileage)
    TextView textTileMileage;

    @BindView(R.id.dayNameTextView)
    TextView dayNameTextView;

    @BindView(R.id.priceTextView)
    TextView priceTextView;

    @BindView(R.id.timeTextView)
    TextView timeTextView;
    /**
     * Set in bindTile; onClick works on whatever tile was bound last and needs a bind to have
     * happened first.
     */
    private TriplogTileDay day = null;

    public DayViewHolder(TriplogOverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Takes the date from the first child tile, which is a trip's start address, a
     * TriplogTileMissing's start timestamp or a refueling's time. It builds markup such as
     * "<b>05</b> " followed by the weekday name. Calendar numbers Sunday as 1 through Saturday as
     * 7, so subtracting 1 picks index 0 to 6 of day_name, which needs seven entries with Sunday
     * first. A first child of any other type fails the cast in the last branch.
     */
    static String formatDayName(Context context, TriplogTileDay item) {
        String[] dayName = context.getResources().getStringArray(R.array.day_name);
        Calendar calendar = Calendar.getInstance();
        TriplogTile tile = item.getTrips().get(0);
        if (tile instanceof TriplogTileTrip) {
            calendar.setTimeInMillis(((TriplogTileTrip) tile).getTrip().getStartAddress().getTimestamp().getMilliseconds());
        } else if (tile instanceof TriplogTileMissing) {
            calendar.setTimeInMillis(((TriplogTileMissing) tile).getStartTimestamp());
        } else {
            calendar.setTimeInMillis(((TriplogTileRefuel) tile).getRefueling().getTimestamp().getMilliseconds());
        }
        return String.format("<b>%02d</b>", calendar.get(Calendar.DAY_OF_MONTH)) + " " + dayName[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    @Override
    public final void bindTile(TriplogTile tile) {
        day = (TriplogTileDay) tile;
        // The summary block is hidden while the day is expanded and its children are shown as
        // separate rows.
        overviewRoot.setVisibility(day.isExpanded() ? View.GONE : View.VISIBLE);
        // fixed progress value
        progressBar.setProgress(63);
        itemView.setOnClickListener(this);

        dayNameTextView.setText(Html.fromHtml(formatDayName(itemView.getContext(), day)));
        dayNameTextView.setSelected(day.isExpanded());

        textTileMileage.setText(StringTools.convertAndFormatWithUnit(day.getAccumulatedMileage(), Unit.DISTANCE_SHORT));

        priceTextView.setVisibility(View.VISIBLE);
        // A cost at or below 0.001, for example 0.0005, gives empty text while the view stays
        // visible, so a recycled row never keeps an earlier price.
        if (day.getAccumulatedPrice() > 0.001) {
            priceTextView.setText(StringTools.formatWithUnit(day.getAccumulatedPrice(), Unit.COST));
        } else {
            priceTextView.setText("");
        }
        timeTextView.setText(LiveFormatter.formatMillis(day.getAccumulatedTime(), itemView.getContext()).toString());
    }

    @Override
    public void onClick(View v) {
        Object[] args = {day.getPositionInAdapter()};
        if (adapter instanceof TriplogOverviewAdapter) {
            // Collapsing removes the day's tiles at its adapter position before forceClose runs,
            // then restores the summary. Expanding inserts the trips after the row and hides the
            // summary.
            if (day.isExpanded()) {
                adapter.removeTiles(day.getSize(), day.getPositionInAdapter());
                day.forceClose();
                overviewRoot.setVisibility(View.VISIBLE);
            } else {
                adapter.addChildren(day.getTrips(), day.getPositionInAdapter());
                day.setExpanded(true);
                overviewRoot.setVisibility(View.GONE);
            }
            dayNameTextView.setSelected(day.isExpanded());
        }
    }
}
