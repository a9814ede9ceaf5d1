/*
 * Renders a month header in the fuel book list. bindTile ignores tiles that are not
 * TriplogTileMonth. Otherwise it takes the date of the first refueling found among the trips of
 * the month's first day and writes the upper-cased month name in bold, followed by the year. A top
 * shadow shows only at layout position 1, and a trailing arrow shows only when the item view has a
 * click listener.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;

import de.velleren.connected.R;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.triplog.overview.viewholders.BaseTriplogViewHolder;

import java.util.Calendar;

public class FuelbookMonthViewHolder extends BaseTriplogViewHolder {

    @BindView(R.id.monthNameTextView)
    TextView monthNameTextView;

    @BindView(R.id.topShadowView)
    ImageView topShadow;

    private TriplogTileMonth month = null;

    public FuelbookMonthViewHolder(final TriplogOverviewAdapter adapter, final View view) {
        super(adapter, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindTile(final TriplogTile tile) {
        if (!(tile instanceof TriplogTileMonth)) {
            return;
        }
        this.month = (TriplogTileMonth) tile;

        Context context = itemView.getContext();
        // Calendar.MONTH is zero-based, so the array's first entry must be January: a March
        // timestamp gives MONTH 2 and reads monthNames[2].
        String[] monthNames = context.getResources().getStringArray(R.array.month_name);
        // the month is taken from the first refueling of its first day
        Refueling refueling = null;
        // The loop stops at the first TriplogTileRefuel, so later refuelings on that day do not
        // affect the header.
        for (TriplogTile trip : ((TriplogTileDay) this.month.getDays().get(0)).getTrips()) {
            if (trip instanceof TriplogTileRefuel) {
                refueling = ((TriplogTileRefuel) trip).getRefueling();
                break;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(refueling.getTimestamp().getMilliseconds());

        monthNameTextView.setText(Html.fromHtml("<b>" + monthNames[calendar.get(Calendar.MONTH)].toUpperCase()
                + "</b> " + calendar.get(Calendar.YEAR)));

        // getLayoutPosition comes from the latest layout pass, so a header at position 1 shows the
        // shadow and one at position 5 hides it.
        int position = getLayoutPosition();

        if (position == 1) {
            topShadow.setVisibility(View.VISIBLE);
        } else {
            topShadow.setVisibility(View.GONE);
        }

        monthNameTextView.setCompoundDrawables(
                null,
                null,
                (itemView.hasOnClickListeners()) ? itemView.getContext().getResources().getDrawable(R.drawable.triplog_month_arrow) : null,
                null);
    }
}
