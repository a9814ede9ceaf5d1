/*
 * Fills a header row from either a month tile or a day tile, reusing the label builders of
 * MonthViewHolder and DayViewHolder. The views are optional, so each branch runs only when the
 * layout holds the matching view. A tile of any other type leaves the row unchanged.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;

import de.velleren.connected.R;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;

public class HeaderViewHolder extends BaseTriplogViewHolder {
    @BindView(R.id.monthNameTextView)
    TextView monthNameTextView;

    @BindView(R.id.monthOverviewRoot)
    ViewGroup monthOverviewRoot;

    @BindView(R.id.dayNameTextView)
    TextView dayNameTextView;

    @BindView(R.id.dayOverviewRoot)
    ViewGroup dayOverviewRoot;

    public HeaderViewHolder(TriplogOverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bindTile(TriplogTile tile) {

        // For a month, the label and selected state are set only when the builder returns a
        // non-empty string. Otherwise the previous bind's text stays, while the overview block
        // still follows the expanded state.
        if (tile instanceof TriplogTileMonth && monthNameTextView != null) {
            TriplogTileMonth month = (TriplogTileMonth) tile;

            String mLabelDate = MonthViewHolder.buildMonthLabel(itemView.getContext(), month);

            if (!TextUtils.isEmpty(mLabelDate)) {
                monthNameTextView.setText(Html.fromHtml(mLabelDate));
                monthNameTextView.setSelected(tile.isExpanded());
            }

            if (monthOverviewRoot != null) {
                monthOverviewRoot.setVisibility(tile.isExpanded() ? View.GONE : View.VISIBLE);
            }
        }
        // Day labels go through DayViewHolder.formatDayName, so the same rules apply for the type
        // of the first child tile.
        if (tile instanceof TriplogTileDay && dayNameTextView != null) {
            TriplogTileDay item = (TriplogTileDay) tile;
            dayNameTextView.setText(Html.fromHtml(DayViewHolder.formatDayName(itemView.getContext(), item)));
            dayNameTextView.setSelected(tile.isExpanded());
            if (dayOverviewRoot != null) {
                dayOverviewRoot.setVisibility(tile.isExpanded() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
