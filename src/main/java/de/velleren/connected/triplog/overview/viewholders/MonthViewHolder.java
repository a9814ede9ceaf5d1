/*
 * Shows one month of the trip log as a row with its name, driven time, distance and cost, and
 * expands or collapses that month's day tiles on tap. bindTile takes the totals from the month
 * tile and the heading from buildMonthLabel. onClick edits the adapter's tile list directly,
 * inserting the month's days or removing them, and keeps the tile's expanded flag in step with
 * that list.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;

import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.triplog.ui.TriplogProgressCircle;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;

import java.util.Calendar;
import java.util.List;

public class MonthViewHolder extends BaseTriplogViewHolder implements View.OnClickListener {
    @BindView(R.id.monthOverviewRoot)
    ViewGroup overviewRoot;
    @BindView(R.id.monthNameTextView)
    TextView monthNameTextView;
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    @BindView(R.id.progressBar)
    TriplogProgressCircle progressBar;
    @BindView(R.id.textTileMileage)
    TextView textTileMileage;
    @BindView(R.id.priceTextView)
    TextView priceTextView;
    private TriplogTileMonth monthTile = null;


    public MonthViewHolder(TriplogOverviewAdapter adapter, View view) {
        super(adapter, view);
        ButterKnife.bind(this, view);
        // The progress circle is set to a fixed 25 once, here; bindTile never changes it.
        progressBar.setProgress(25);
    }

    /**
     * Returns the refueling of the first refuel tile among the first day's tiles, or null if that
     * day has none; later days are not searched.
     */
    private static Refueling findRefueling(TriplogTileMonth monthTile) {
        List<TriplogTile> days = monthTile.getDays();
        TriplogTileDay day = (TriplogTileDay) days.get(0);
        List<TriplogTile> trips = day.getTrips();
        for (TriplogTile tile : trips) {
            if (tile instanceof TriplogTileRefuel) {
                return ((TriplogTileRefuel) tile).getRefueling();
            }
        }
        return null;
    }

    static String buildMonthLabel(Context context, TriplogTileMonth tile) {
        String res ;
        String[] months = context.getResources().getStringArray(R.array.month_name);
        // Only the first day's tiles are searched for a date: the first trip's start wins, then
        // the first refueling, and with neither the label is null.
        List<TriplogTile> tiles = ((TriplogTileDay) tile.getDays().get(0)).getTrips();
        Trip trip = null;
        for (TriplogTile triplogTile : tiles) {
            if (triplogTile instanceof TriplogTileTrip) {
                trip = ((TriplogTileTrip) triplogTile).getTrip();
                break;
            }
        }
        if (trip != null) {
            long startDate = trip.getStartAddress().getTimestamp().getMilliseconds();
            Calendar cal = Calendar.getInstance();
            // Calendar uses the device's default time zone and counts months from 0, so a March
            // timestamp picks index 2 of month_name, which therefore needs twelve entries in
            // calendar order.
            cal.setTimeInMillis(startDate);
            // The month name is uppercased and wrapped in a bold tag, followed by a space and the
            // year, and is later parsed with Html.fromHtml.
            res = "<b>".concat(months[cal.get(Calendar.MONTH)].toUpperCase()).concat("</b>").concat(" ").concat(String.valueOf(cal.get(Calendar.YEAR)));
        } else {
            Refueling refueling = findRefueling(tile);
            if (refueling != null) {
                long timeStartRefuel = refueling.getTimestamp().getMilliseconds();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeStartRefuel);
                res = "<b>".concat(months[cal.get(Calendar.MONTH)].toUpperCase()).concat("</b>").concat(" ").concat(String.valueOf(cal.get(Calendar.YEAR)));
            } else res = null ;
        }
        return res;
    }

    @Override
    public final void bindTile(TriplogTile tile) {
        // Tiles of another type are ignored and the row keeps whatever it showed before.
        if (!(tile instanceof TriplogTileMonth)) return;
        this.monthTile = (TriplogTileMonth) tile;
        // While the month is expanded its summary group is hidden, and the name's selected state
        // follows the same flag.
        overviewRoot.setVisibility(this.monthTile.isExpanded() ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(this);
        String monthLabel = MonthViewHolder.buildMonthLabel(itemView.getContext(), monthTile);
        // With no trip or refueling in the first day, the name view is left unchanged.
        if (!TextUtils.isEmpty(monthLabel)) {
            monthNameTextView.setText(Html.fromHtml(monthLabel));
            monthNameTextView.setSelected(monthTile.isExpanded());
        }
        textTileMileage.setText(StringTools.convertAndFormatWithUnit(monthTile.getAccumulatedMileage(), Unit.DISTANCE_SHORT));
        priceTextView.setVisibility(View.VISIBLE);
        // Totals at or below 0.001 leave the price text empty while the view stays visible, so a
        // zero cost shows as blank.
        if (monthTile.getAccumulatedPrice() > 0.001) {
            priceTextView.setText(StringTools.formatWithUnit(monthTile.getAccumulatedPrice(), Unit.COST));
        } else {
            priceTextView.setText("");
        }
        timeTextView.setText(LiveFormatter.formatMillis(
                monthTile.getAccumulatedTime(), itemView.getContext()
        ).toString());
    }

    @Override
    public void onClick(View v) {
        if (adapter instanceof TriplogOverviewAdapter) {
            TriplogOverviewAdapter originalAdapter = adapter;
            // Expanding inserts the day tiles into the adapter's list at the index from
            // getPositionInAdapter and refreshes the whole list; collapsing removes getSize tiles
            // from that index and force-closes the tile.
            if (!monthTile.isExpanded()) {
                List<TriplogTile> days = monthTile.getDays();
                int position = monthTile.getPositionInAdapter();
                originalAdapter.tiles.addAll(position, days);
                originalAdapter.notifyDataSetChanged();
                monthTile.setExpanded(true);
            } else {
                originalAdapter.removeTiles(monthTile.getSize(), monthTile.getPositionInAdapter());
                monthTile.forceClose();
            }
        }
    }
}
